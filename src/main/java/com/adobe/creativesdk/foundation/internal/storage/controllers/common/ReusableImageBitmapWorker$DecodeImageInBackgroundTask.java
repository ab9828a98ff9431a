package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.BitmapCallback;

class ReusableImageBitmapWorker$DecodeImageInBackgroundTask extends AsyncTask
{

	final ReusableImageBitmapWorker worker;
	private final BitmapCallback callback;
	private final String key;

	ReusableImageBitmapWorker$DecodeImageInBackgroundTask(ReusableImageBitmapWorker worker1, String key1, BitmapCallback callback1)
	{
        super();
		worker = worker1;
		callback = callback1;
		key = key1;
	}

	private void removeFromTasks() {
		ReusableImageBitmapWorker$DecodeImageInBackgroundTask backgroundTask = (ReusableImageBitmapWorker$DecodeImageInBackgroundTask) worker.tasks.get(key);

		// Removes only its own entry, because a newer task for the same key may already be stored.
		if (backgroundTask == this)
			worker.tasks.remove(key);
    }

	protected Bitmap decodeBitmap(byte[]... as)
	{
		byte[] bytes = as[0];
		Bitmap bitmap;
		// A cancel that lands before decoding skips the decode and yields null.
		if (bytes != null && !isCancelled())
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        else
            bitmap = null;
        return bitmap;
	}

	protected void deliverResult(Bitmap bitmap)
	{
		removeFromTasks();
		callback.onResult(bitmap);
	}

	protected void deliverCancelled(Bitmap bitmap)
	{
		removeFromTasks();

		// A bitmap decoded before cancellation is still delivered; a null result reaches no
		// callback.
		if(bitmap != null)
		{
			callback.onResult(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object aobj[])
	{
		return decodeBitmap((byte [][]) aobj);
	}

	@Override
	protected void onCancelled(Object obj)
	{
		deliverCancelled((Bitmap)obj);
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		deliverResult((Bitmap) obj);
	}
}
