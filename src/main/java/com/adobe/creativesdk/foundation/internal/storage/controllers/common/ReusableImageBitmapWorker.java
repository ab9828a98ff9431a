/*
 * Decodes image bytes to bitmaps on background AsyncTasks, one task per key tracked in tasks, with
 * a newer load for a key cancelling the older one. Each result passes through WorkerCallback,
 * which wraps it in a BitmapDrawable, adds it to the shared ImageCache2 and hands it on. init must
 * run before cache lookups return anything.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;

import com.adobe.creativesdk.foundation.BitmapCallback;

import java.util.HashMap;

public class ReusableImageBitmapWorker {

	private ImageCacheParams cacheParams;
	final Resources resources;
	ImageCache2 imageCache;
	HashMap tasks;

	public ReusableImageBitmapWorker(Context context) {
		resources = context.getResources();
		tasks = new HashMap();
	}

	private DecodeImageInBackgroundTask createTask(String key, byte[] bytes, BitmapCallback callback) {
		return new DecodeImageInBackgroundTask(this, key, callback);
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
		imageCache.clearMemory();
	}

	public void init(FragmentManager fragmentManager, ImageCacheParams params) {
		cacheParams = params;
		imageCache = ImageCache2.getInstance(fragmentManager, cacheParams);
	}

	public void loadBitmap(String key, byte[] bytes, BitmapCallback bitmapCallback)
	{
		 if (key == null)
		 {
            // A null key can't be tracked or cached, so the caller gets null at once and no task
            // starts.
            bitmapCallback.onResult(null);
		 }
		 else
		 {
			 cancelTask(key);
           DecodeImageInBackgroundTask task = createTask(key, bytes, new WorkerCallback(this, key, bitmapCallback));
           tasks.put(key, task);
           // The byte[][] itself becomes the varargs array, which is why doInBackground can cast
           // its argument back to byte[][].
           task.execute(new byte[][]{
			   			bytes
			   });
		 }
	}

	public void cancelTask(String key)
	{
		if (tasks.size() != 0)
		{
			DecodeImageInBackgroundTask task = (DecodeImageInBackgroundTask) tasks.get(key);

			if (task != null)
			{
				tasks.remove(key);
				// cancel(false) does not interrupt a running decode; decodeBitmap checks
				// isCancelled before starting instead.
				task.cancel(false);
			}
		}
	}

	static class DecodeImageInBackgroundTask extends AsyncTask
	{

		final ReusableImageBitmapWorker worker;
		private final BitmapCallback callback;
		private final String key;

		DecodeImageInBackgroundTask(ReusableImageBitmapWorker worker1, String key1, BitmapCallback callback1)
		{
	        super();
			worker = worker1;
			callback = callback1;
			key = key1;
		}

		private void removeFromTasks() {
			DecodeImageInBackgroundTask backgroundTask = (DecodeImageInBackgroundTask) worker.tasks.get(key);

			// Removes the entry only if it still points to this task, so an older task finishing
			// late leaves a newer task for the same key registered.
			if (backgroundTask == this)
				worker.tasks.remove(key);
	    }

		protected Bitmap decodeBitmap(byte[]... as)
		{
			byte[] bytes = as[0];
			Bitmap bitmap;
			// Null bytes or an already cancelled task yield a null bitmap.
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

			// A bitmap decoded before cancellation took effect is still delivered.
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
}
