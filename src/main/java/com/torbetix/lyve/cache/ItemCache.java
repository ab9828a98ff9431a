package com.torbetix.lyve.cache;

import android.util.Log;
import android.util.LruCache;

import com.torbetix.lyve.content.Item;

import java.util.HashMap;

/**
 * A cache of {@link com.torbetix.lyve.content.Item} keyed by the item id.
 * <p/>
 * note: once more than {@link #CACHE_SIZE} items are put into the cache, the least recently
 * used ones are evicted.
 */
public class ItemCache {
    private static final String TAG = ItemCache.class.getSimpleName();

    private static final int CACHE_SIZE = 1000;

    private static LruCache sContentCache = new LruCache(CACHE_SIZE);

    private static HashMap sBarrageCache = new HashMap();

    /**
     * Separate lock object, so creation here does not contend with ContentCache or
     * ParticipantCache.
     */
    private static final Object sLock = new Object();

    /**
     * Static method used to retrieve an Item Cache given an EventId
     *
     * @param eventId EventId that the cache will use
     * @param key     the appended string to make the map unique in its search
     * @return A Cache instance
     */
    public static ItemCache getEventCache(long eventId, final String key) {
        // Key is the given string followed by the event id, e.g. "feed" and 42 give "feed42";
        // pairs producing the same string share one cache.
        String cacheKey = key + eventId;

        Log.d(TAG, "getEventCache(): " + eventId + " for " + key);

        ItemCache cache;
        synchronized (sLock) {
            cache = (ItemCache) sBarrageCache.get(cacheKey);
        }

        if (cache == null) {
            // Re-checked under the lock so concurrent first callers for a key get the same
            // instance.
            synchronized (sLock) {
                cache = (ItemCache) sBarrageCache.get(cacheKey);

                if (cache == null) {
                    cache = new ItemCache(eventId);
                    sBarrageCache.put(cacheKey, cache);
                }
            }
        }

        return cache;
    }

    public static Item put(Item item) {
        Long itemId = item.getId();
        return (itemId != null) ? (Item) sContentCache.put(itemId, item) : null;
    }

    /**
     * Returns Object, so callers must cast; a null id returns null without touching the cache.
     */
    public static Object get(Long itemId) {
        return (itemId != null) ? sContentCache.get(itemId) : null;
    }

    public static Object remove(Long itemId) {
        return sContentCache.remove(itemId);
    }

    public static void reset() {
        Log.d(TAG, "reset()");
        // Replaces only the global cache; per-key event caches keep their contents.
        sContentCache = new LruCache(CACHE_SIZE);
    }

    private LruCache mContentCache = new LruCache(CACHE_SIZE);

    private long mEventId;

    private ItemCache(long eventId) {
        super();
        mEventId = eventId;
    }

    public Item getItem(Long itemId) {
        return (itemId != null) ? (Item) mContentCache.get(itemId) : null;
    }

    public Item putItem(Item item) {
        Long itemId = item.getId();
        Item previousItem = null;

        if (itemId != null) {
            // Unlike ContentCache, the item is not stamped with the event id.
            previousItem = (Item) mContentCache.put(itemId, item);
        }

        return previousItem;
    }

    public Item removeItem(Long itemId) {
        return (Item) mContentCache.remove(itemId);
    }
}
