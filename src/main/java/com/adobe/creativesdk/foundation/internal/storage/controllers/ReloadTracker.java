package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.HashMap;

/**
 * Remembers when each collection was last loaded, so a collection shown again after a while is
 * loaded afresh instead of showing stale items.
 */
class ReloadTracker {
    /**
     * A collection loaded longer ago than this counts as stale.
     */
    private static final long STALE_AFTER_MS = 60 * 1000L;
    private static ReloadTracker instance;
    private final HashMap<String, Long> loadTimes = new HashMap<String, Long>();

    static synchronized ReloadTracker getInstance() {
        if (instance == null) {
            instance = new ReloadTracker();
        }
        return instance;
    }

    /**
     * True when the collection was never loaded or its last load is stale. With record set, the
     * answer also counts as a load now.
     */
    synchronized boolean shouldReload(Collection2 collection, boolean record) {
        if (collection == null || collection.getHref() == null) {
            return false;
        }
        String key = collection.getHref().toString();
        long now = System.currentTimeMillis();
        Long last = this.loadTimes.get(key);
        boolean reload = last == null || now - last.longValue() > STALE_AFTER_MS;
        if (record) {
            this.loadTimes.put(key, now);
        }
        return reload;
    }
}
