package com.torbetix.lyve.events;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

class EventsMainAdapter$LruCache extends LinkedHashMap {
    final EventsMainAdapter adapter;
    private int mMaxEntries;

    public EventsMainAdapter$LruCache(EventsMainAdapter eventsmainadapter, int maxEntries) {
        // Access order makes each get refresh an entry; capacity max+1 at load factor 1.0 avoids
        // rehashing before eviction.
        super(maxEntries + 1, 1.0F, true);
        adapter = eventsmainadapter;
        mMaxEntries = maxEntries;
        Log.d(adapter.TAG, (new StringBuilder()).append("C'tor LruCache with max : ").append(mMaxEntries).toString());
    }

    protected boolean removeEldestEntry(Map.Entry entry) {
        return super.size() > mMaxEntries;
    }
}
