/*
 * Sits between a decode task and the caller's callback. A decoded bitmap is wrapped in a
 * BitmapDrawable using the worker's resources, stored under the key when the worker has a cache,
 * then forwarded.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.adobe.creativesdk.foundation.BitmapCallback;

class WorkerCallback implements BitmapCallback
{

	final ReusableImageBitmapWorker worker;
	final String key;
	final BitmapCallback callback;

	WorkerCallback(ReusableImageBitmapWorker worker1, String key1, BitmapCallback callback1)
	{
		worker = worker1;
	    key = key1;
	    callback = callback1;
	}

	public void onBitmapDecoded(Bitmap bitmap)
	{
		// A null bitmap ends here, and the wrapped callback is not called.
		if (bitmap != null)
		{
			BitmapDrawable bitmapdrawable = new BitmapDrawable(worker.resources, bitmap);

			if(worker.imageCache != null)
			{
				worker.imageCache.addBitmapToMemory(key, bitmapdrawable);
			}

			callback.onResult(bitmapdrawable);
		}
	}

	@Override
	public void onResult(Object obj)
	{
		onBitmapDecoded((Bitmap)obj);
	}
}
