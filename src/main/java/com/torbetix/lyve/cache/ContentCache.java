package com.torbetix.lyve.cache;

import android.util.Log;
import android.util.LruCache;

import com.torbetix.lyve.content.ContentItem;

import java.util.HashMap;

/**
 * A cache of {@link com.torbetix.lyve.content.ContentItem} keyed by the catalogId.
 * <p/>
 * note: once more than {@link #CACHE_SIZE} items are put into the cache, the least recently
 * used ones are evicted.
 */
public class ContentCache {
    private static final String TAG = ContentCache.class.getSimpleName();

    private static final int CACHE_SIZE = 1000;

    /**
     * Raw LruCache with the default size of 1 per entry, so it holds at most 1000 items.
     */
    private static LruCache sContentCache = new LruCache(CACHE_SIZE);

    /**
     * One ContentCache per event id; entries stay until destroyEventCache removes them.
     */
    private static HashMap sBarrageCache = new HashMap();

    /**
     * Static method used to retrieve an Content Cache given an EventId
     *
     * @param eventId EventId that the cache will use
     * @return A Cache instance
     */
    public static synchronized ContentCache getEventCache(long eventId) {
        ContentCache cache = (ContentCache) sBarrageCache.get(eventId);

        if (cache == null) {
            // Re-checked under the lock so concurrent first callers for an event end up with the
            // same instance.
            synchronized (ContentCache.class) {
                cache = (ContentCache) sBarrageCache.get(eventId);

                if (cache == null) {
                    cache = new ContentCache(eventId);
                    sBarrageCache.put(eventId, cache);
                }
            }
        }

        return cache;
    }

    /**
     * Static method used to eventually remove/destroy a cache for a certain instance (event)
     *
     * @param eventId EventId that the cache will use
     * @return True if a cache was removed, False otherwise
     */
    public static boolean destroyEventCache(long eventId) {
        // Only drops the map entry; callers already holding the instance can keep using it.
        return (sBarrageCache.remove(eventId) != null);
    }

    public static ContentItem put(ContentItem item) {
        Long itemId = item.getCatalogId();
        // Items without a catalog id are not cached; the return value is the item previously
        // stored under that id.
        return (itemId != null) ? (ContentItem) sContentCache.put(itemId, item) : null;
    }

    public static ContentItem get(Long itemId) {
        return (itemId != null) ? (ContentItem) sContentCache.get(itemId) : null;
    }

    public static ContentItem remove(Long itemId) {
        // Unlike get, a null id is not filtered here, and LruCache throws on null keys.
        return (ContentItem) sContentCache.remove(itemId);
    }

    public static void reset() {
        Log.d(TAG, "reset()");
        // Replaces only the global cache; per-event caches keep their contents.
        sContentCache = new LruCache(CACHE_SIZE);
    }

    private LruCache mContentCache = new LruCache(CACHE_SIZE);

    private long mEventId;

    private ContentCache(long eventId) {
        super();
        mEventId = eventId;
    }

    public ContentItem getItem(Long itemId) {
        return (itemId != null) ? (ContentItem) mContentCache.get(itemId) : null;
    }

    public ContentItem putItem(ContentItem item) {
        Long itemId = item.getCatalogId();
        ContentItem previousItem = null;

        if (itemId != null) {
            // Stamps the item with this cache's event id before storing, so the item itself is
            // changed.
            item.setEventId(mEventId);
            previousItem = (ContentItem) mContentCache.put(itemId, item);
        }

        return previousItem;
    }

    public ContentItem removeItem(Long itemId) {
        return (ContentItem) mContentCache.remove(itemId);
    }
}
