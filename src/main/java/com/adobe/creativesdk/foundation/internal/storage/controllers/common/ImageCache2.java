/*
 * Keeps decoded images in a string-keyed in-memory LRU cache that outlives activity recreation.
 * getInstance looks up a retained headless fragment tagged "ImageCache", adding it when absent,
 * and returns the cache stored there or builds one from the given params and stores it. Once a
 * cache exists, params passed to later getInstance calls are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImageCache2
{
	private ImageCacheParams cacheParams;
	static final android.graphics.Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT;
	private LruCache memoryCache;
	private Set reusableBitmaps;
	private final Object lock = new Object();
    private boolean memoryCacheEnabled = true;

	private ImageCache2(ImageCacheParams cacheParams)
	{
		init(cacheParams);
	}

	@TargetApi(19) // 4.4
	public static int getBitmapSize(BitmapDrawable bitmapdrawable)
	{
		Bitmap bitmap = bitmapdrawable.getBitmap();
		if(VersionUtils.hasKitKat())
		{
			return bitmap.getAllocationByteCount();
		}
		if(VersionUtils.hasHoneycombMR1())
		{
			return bitmap.getByteCount();
		} else
		{
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	public static ImageCache2 getInstance(FragmentManager fragmentmanager, ImageCacheParams cacheParams)
	{
		RetainFragment childFragment = getRetainFragment(fragmentmanager);
		ImageCache2 cache = (ImageCache2) childFragment.getObject();
		if (cache == null)
		{
			cache = new ImageCache2(cacheParams);
			childFragment.setObject(cache);
		}
		return cache;
	}

	private static RetainFragment getRetainFragment(FragmentManager fragmentmanager)
	{
		RetainFragment childFragment = (RetainFragment) fragmentmanager.findFragmentByTag("ImageCache");
		if(childFragment == null)
		{
			childFragment = new RetainFragment();
			// commitAllowingStateLoss lets the fragment be added even after the activity has saved
			// its state, without throwing.
			fragmentmanager.beginTransaction().add(childFragment, "ImageCache").commitAllowingStateLoss();
		}
		return childFragment;
	}


	private void init(ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;

		// With the memory cache disabled, memoryCache stays null, so lookups return null and adds
		// do nothing.
		if (this.cacheParams.memoryCacheEnabled)
		{
			if(VersionUtils.hasHoneycomb())
			{
				reusableBitmaps = Collections.synchronizedSet(new HashSet());
			}

			memoryCache = new MemoryCache(this, this.cacheParams.memCacheSize);
		}
	}


	public BitmapDrawable getBitmapFromMemory(String cacheDir)
	{
		if (memoryCache != null)
		{
			return (BitmapDrawable) memoryCache.get(cacheDir);
		}
		else
		{
			return null;
		}
	}
	public void clearMemory()
	{
		if (memoryCache != null) {
            memoryCache.evictAll();
        }
	}

	public void addBitmapToMemory(String key, BitmapDrawable bitmapDrawable) {
		if (key != null && bitmapDrawable != null && memoryCache != null) {
			memoryCache.put(key, bitmapDrawable);
		}
	}

	static
	{
		DEFAULT_COMPRESS_FORMAT = android.graphics.Bitmap.CompressFormat.JPEG;
	}
}
