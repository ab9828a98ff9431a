/*
 * Plain settings for ImageCache2. memCacheSize is in kilobytes, matching MemoryCache's per-entry
 * size, so the default of 5120 allows about 5 MB.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

public class ImageCacheParams
{
	public int memCacheSize;
	public int diskCacheSize;
	public android.graphics.Bitmap.CompressFormat compressFormat;
	public int compressQuality;
	public boolean memoryCacheEnabled;

	public ImageCacheParams()
	{
		memCacheSize = 5120;
		diskCacheSize = 10485760;
		compressFormat = ImageCache2.DEFAULT_COMPRESS_FORMAT;
		compressQuality = 70;
		memoryCacheEnabled = true;
	}

	public void setMemCacheSizePercent(float f)
	{
		if(f < 0.01F || f > 0.8F)
		{
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
		} else
		{
			// Converts a fraction of the heap limit to kilobytes, e.g. 0.25 of a 67108864-byte
			// limit gives 16384.
			memCacheSize = Math.round((f * (float) Runtime.getRuntime().maxMemory()) / 1024F);
			return;
		}
	}
}
