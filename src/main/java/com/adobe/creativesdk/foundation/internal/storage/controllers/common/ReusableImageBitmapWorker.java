package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.y;

import com.adobe.creativesdk.foundation.BitmapCallback;

import java.util.HashMap;

/**
 * Decodes images off the main thread and keeps at most one task per key in tasks.
 */
public class ReusableImageBitmapWorker {

	private ImageCacheParams cacheParams;
	final Resources resources;
	ImageCache2 imageCache;
	HashMap tasks;

	public ReusableImageBitmapWorker(Context context) {
		resources = context.getResources();
		tasks = new HashMap();
	}

	private ReusableImageBitmapWorker$DecodeImageInBackgroundTask createTask(String key, byte[] bytes, BitmapCallback callback) {
		return new ReusableImageBitmapWorker$DecodeImageInBackgroundTask(this, key, callback);
	}

	public BitmapDrawable getBitmapFromCache(String key) {
		if (key != null && imageCache != null)
		{
			return imageCache.getBitmapFromMemory(key);
		}
		return null;
	}

	public void clearCache()
	{
		// Needs init first, as imageCache is null until then.
		imageCache.clearMemory();
	}

	public void init(y fragmentManager, ImageCacheParams params) {
		cacheParams = params;
		imageCache = ImageCache2.getInstance(fragmentManager, cacheParams);
	}

	public void loadBitmap(String key, byte[] bytes, BitmapCallback bitmapCallback)
	{
		 // A null key gets an immediate null result and starts no task.
		 if (key == null)
		 {
            bitmapCallback.onResult(null);
		 }
		 else
		 {
			 // A new load for a key cancels the earlier task, so tasks holds only the latest one
			 // for that key.
			 cancelTask(key);
           ReusableImageBitmapWorker$DecodeImageInBackgroundTask task = createTask(key, bytes, new WorkerCallback(this, key, bitmapCallback));
           tasks.put(key, task);
           task.execute(new byte[][]{
			   			bytes
			   });
		 }
	}

	public void cancelTask(String key)
	{
		if (tasks.size() != 0)
		{
			ReusableImageBitmapWorker$DecodeImageInBackgroundTask task = (ReusableImageBitmapWorker$DecodeImageInBackgroundTask) tasks.get(key);

			if (task != null)
			{
				tasks.remove(key);
				// cancel(false) does not interrupt a running decode; the task checks isCancelled
				// before decoding.
				task.cancel(false);
			}
		}
	}
}
