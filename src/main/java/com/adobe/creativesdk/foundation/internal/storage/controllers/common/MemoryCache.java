/*
 * LRU cache whose size unit is kilobytes: sizeOf casts the raw key and value, and computeSize
 * divides the bitmap's byte size by 1024. The maximum size given to the constructor is therefore a
 * kilobyte budget.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class MemoryCache extends LruCache
{

	final ImageCache2 imageCache;

	MemoryCache(ImageCache2 imageCache2, int memorySize)
	{
		super(memorySize);

		imageCache = imageCache2;
	}

	protected int computeSize(String key, BitmapDrawable bitmapDrawable)
	{
		int i = ImageCache2.getBitmapSize(bitmapDrawable) / 1024;
		// Entries under 1 KB, e.g. 500 bytes, would weigh 0 and cost nothing against the budget,
		// so they count as 1.
		return i != 0 ? i : 1;
	}

	protected void onEntryEvicted(boolean flag, String s, BitmapDrawable bitmapdrawable, BitmapDrawable bitmapdrawable1)
	{
		if(VersionUtils.hasHoneycomb())
		{
		}
	}

	@Override
	protected void entryRemoved(boolean flag, Object s, Object bitmapdrawable, Object bitmapdrawable1)
	{
		onEntryEvicted(flag, (String) s, (BitmapDrawable) bitmapdrawable, (BitmapDrawable) bitmapdrawable1);
	}

	@Override
	protected int sizeOf(Object s, Object bitmapdrawable)
	{
		return computeSize((String) s, (BitmapDrawable) bitmapdrawable);
	}
}
