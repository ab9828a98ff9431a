package com.torbetix.lyve.cache;

import android.util.LruCache;

import com.torbetix.lyve.events.Participant;

import java.util.HashMap;

public class ParticipantCache {
    private static final String TAG = ParticipantCache.class.getSimpleName();

    private static final int CACHE_SIZE = 1000;

    private static HashMap sBarrageCache = new HashMap();

    /**
     * Static method used to retrieve an Participant Cache given an EventId
     *
     * @param eventId EventId that the cache will use
     * @return A Cache instance
     */
    public static ParticipantCache getCache(long eventId) {
        ParticipantCache cache;

        // Locks on ContentCache.class, so creation here serialises with ContentCache's
        // event-cache creation.
        synchronized (ContentCache.class) {
            cache = (ParticipantCache) sBarrageCache.get(eventId);

            if (cache == null) {
                cache = new ParticipantCache(eventId);
                sBarrageCache.put(eventId, cache);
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
    public static boolean destroyCache(long eventId) {
        // The next get or put for this event creates a new, empty cache.
        synchronized (ContentCache.class) {
            return (sBarrageCache.remove(eventId) != null);
        }
    }

    /**
     * Creates an empty cache for the event if none exists; a null eventId throws when unboxed.
     */
    public static Participant get(Long eventId, Long participantId) {
        ParticipantCache participantCache = getCache(eventId);
        return participantCache.get(participantId);
    }

    public static Participant put(long eventId, Participant participant) {
        ParticipantCache participantCache = getCache(eventId);
        return participantCache.put(participant);
    }

    private LruCache mCache = new LruCache(CACHE_SIZE);

    private long mEventId;

    private ParticipantCache(long eventId) {
        super();
        mEventId = eventId;
    }

    public Participant get(Long participantId) {
        return (participantId != null) ? (Participant) mCache.get(participantId) : null;
    }

    public Participant put(Participant item) {
        // The participant's id is the key; LruCache throws if it is null.
        return (Participant) mCache.put(item.id, item);
    }

    public Participant remove(Long participantId) {
        return (Participant) mCache.remove(participantId);
    }
}
