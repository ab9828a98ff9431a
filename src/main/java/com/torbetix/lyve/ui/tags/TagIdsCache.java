/*
 * Holds, process-wide, the tag ids known for each catalog id in an LRU cache of at most 1000
 * entries, which TagApplyAdapter reads to count active tags.
 */
package com.torbetix.lyve.ui.tags;

import android.util.Log;
import android.util.LruCache;

public class TagIdsCache
{
    private static final String TAG = TagIdsCache.class.getSimpleName();
    private static final int CACHE_SIZE = 1000;
    private static LruCache sTagIdsCache = new LruCache(CACHE_SIZE);

    /**
     * A null catId stores nothing and returns 0; otherwise catId itself is returned.
     */
    public static Long put(Long catId, Long[] tagIds)
    {
        if (catId != null)
            sTagIdsCache.put(catId, tagIds);
        else
            catId = 0L;

        return catId;
    }

    public static Long[] get(Long catId)
    {
        if (catId != null)
            return (Long[]) sTagIdsCache.get(catId);
        else
            return null;
    }

    public static Long[] remove(Long catId)
    {
        return (Long[]) sTagIdsCache.remove(catId);
    }

    /**
     * Drops every entry at once by replacing the cache.
     */
    public static void reset()
    {
        Log.d(TAG, "reset()");
        sTagIdsCache = new LruCache(CACHE_SIZE);
    }

}
