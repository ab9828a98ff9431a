/*
 * Keeps one process-wide bitmap cache keyed by string. Its limit is measured in bytes, and the
 * least recently used bitmaps are evicted once that limit is passed.
 */
package com.torbetix.lyve.cache;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.torbetix.lyve.util.LyveLog;

public class ImageCache {
    /* Logging */
    static final String TAG = LyveLog.makeTag(ImageCache.class);

    /**
     * The default limit is one sixteenth of the heap limit. For example, a 256 MB heap gives 16
     * MB.
     */
    private static int CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 16;

    private static LruCache<String, Bitmap> sImageCache = new LruCache<String, Bitmap>(CACHE_SIZE) {

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            Log.d(TAG, "sizeOf bitmap=" + bitmap.getByteCount());
            return bitmap.getByteCount();
        }
    };

    public static Bitmap get(String key) {
        return sImageCache.get(key);
    }

    public static Bitmap put(String key, Bitmap bitmap) {
        Log.d(TAG, "put key=" + key);
        return sImageCache.put(key, bitmap);
    }

    public static void setCacheSize(int maxSize) {
        Log.d(TAG, "setCacheSize old=" + CACHE_SIZE + "  new=" + maxSize);
        CACHE_SIZE = maxSize;
        // Every cached bitmap is dropped, so callers must put their images back again.
        if (sImageCache != null) {
            sImageCache.evictAll();
        }
        sImageCache = new LruCache<String, Bitmap>(CACHE_SIZE) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }
}
