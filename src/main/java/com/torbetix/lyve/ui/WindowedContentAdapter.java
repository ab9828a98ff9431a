/*
 * Adapts a Cursor, treated as an ALCursor for searching and resetting, to an AdapterView, sharing
 * a lock object with other users of that cursor. The row count is held separately in mCachedCount,
 * and item ids come from a position-to-id LruCache that callers fill through cachePosition.
 * getView only inflates an empty content_item row and getItem throws, so binding data is left to
 * subclasses.
 */
package com.torbetix.lyve.ui;

import android.database.Cursor;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.Mobject;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.IContentAdapter;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScrollPositions.ScrollPosition;
import com.torbetix.lyve.util.ScrollPositions.ViewType;

public class WindowedContentAdapter extends BaseAdapter implements IContentAdapter {
    private final String TAG = LyveLog.makeTag(WindowedContentAdapter.class);
    /**
     * LruCache's default size counts entries, so at most 1000 positions are kept, least recently
     * used evicted first.
     */
    private static final int CACHE_SIZE = 1000;
    Cursor mCursor;
    Query mQuery;
    ViewType mViewType;
    LayoutType mLayoutType;
    boolean mMultiSelect;
    /**
     * Every cursor access here synchronizes on this object; getCursorLock hands it out so other
     * code can share it.
     */
    private final Object mCursorLock;
    private LruCache mPos2IdCache = new LruCache(CACHE_SIZE);
    /**
     * -1 means no count has been set, so getCount asks the cursor directly.
     */
    private int mCachedCount = -1;

    public WindowedContentAdapter(Cursor c) {
        // Uses a private lock, no query and no view type.
        this(c, new Object(), null, null);
    }

    public WindowedContentAdapter(Cursor c, Object cursorLock, Query query, LayoutType layoutType, ViewType viewType) {
        super();
        mCursorLock = cursorLock;
        mCursor = c;
        if (mCursor != null) {
            setCount(mCursor.getCount());
        }
        mQuery = query;
        mLayoutType = layoutType;
        mViewType = viewType;
        notifyDataSetChanged();
    }

    public WindowedContentAdapter(Cursor c, Object cursorLock, Query query, ViewType viewType) {
        this(c, cursorLock, query, LayoutType.Default, viewType);
    }

    public void cachePosition(int position, long id) {
        mPos2IdCache.put(position, id);
    }

    @Override
    public int findCursorPosition(ScrollPosition scrollPosition, Mobject.DigestFields field, int startPosition) {
        int result = 0;
        try {

            synchronized (mCursorLock) {
                Mobject m = new Mobject();
                m.setLongField(field, scrollPosition.getItem());
                long start = System.currentTimeMillis();
                result = ((ALCursor) mCursor).find(m, scrollPosition.getIndex());
                Log.i(TAG, "find took: " + (System.currentTimeMillis() - start));
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    public int findCursorPosition(ScrollPosition scrollPosition, Mobject.FieldFlags field, int startPosition) {
        int result = 0;
        try {

            synchronized (mCursorLock) {
                Mobject m = new Mobject();
                m.setLongField(field, scrollPosition.getItem());
                long start = System.currentTimeMillis();
                result = ((ALCursor) mCursor).find(m, scrollPosition.getIndex());
                Log.i(TAG, "find took: " + (System.currentTimeMillis() - start));
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    public int getCount() {
        // Once set, the cached count wins even if the cursor changes size: after setCursor with a
        // 250-row cursor, getCount stays 250 until setCount is called again.
        return (mCachedCount >= 0) ? mCachedCount : (mCursor == null) ? 0 : mCursor.getCount();
    }

    @Override
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public Object getCursorLock() {
        return mCursorLock;
    }

    @Override
    public Object getItem(int position) {
        throw new UnsupportedOperationException("getItem needs to be implemented in a subclass.");
    }

    /**
     * Returns null instead of reading a closed cursor.
     */
    public Long getItemField(int position, Mobject.FieldFlags field) {
        synchronized (mCursorLock) {
            if (mCursor.isClosed()) {
                Log.d(TAG, "getItemField called closed cursor, returning NULL");
                return null;
            } else {
                return CatalogUtils.getItemId(position, (ALCursor) mCursor, field);
            }
        }
    }

    @Override
    public long getItemId(int position) {

        // Only positions stored by cachePosition and not yet evicted have ids; any other position
        // gives -1.
        Long item = (Long) mPos2IdCache.get(position);
        return (item != null) ? item : -1;
    }

    @Override
    public LayoutType getLayoutType() {
        return mLayoutType;
    }

    @Override
    public Query getQuery() {
        return mQuery;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are returned unchanged.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            convertView = li.inflate(R.layout.content_item, null);
        }

        return convertView;
    }

    @Override
    public ViewType getViewType() {
        return mViewType;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean inSelectionMode() {
        return mMultiSelect;
    }

    public void reset() {
        synchronized (mCursorLock) {
            if (mCursor != null) {
                long start = System.currentTimeMillis();
                ((ALCursor) mCursor).reset();
                // Cached ids are discarded because rows may map differently after the reset.
                mPos2IdCache = new LruCache(CACHE_SIZE);
                Log.i("WindowedContentAdapter", "reset took: " + (System.currentTimeMillis() - start));
                mCursor.moveToFirst();
            }
        }
    }

    /**
     * Passing -1 makes getCount fall back to the cursor's own count.
     */
    public void setCount(int count) {
        mCachedCount = count;
    }

    @Override
    public void setCursor(Cursor cursor) {
        synchronized (mCursorLock) {
            // The id cache is replaced under the lock so no old position maps to an id; with a
            // null cursor the earlier count is kept.
            mPos2IdCache = new LruCache(CACHE_SIZE);
            mCursor = cursor;
            if (mCursor != null) {
                setCount(mCursor.getCount());
            }
        }
    }

    @Override
    public void setLayoutType(LayoutType layoutType) {
        mLayoutType = layoutType;
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        this.mMultiSelect = selectionMode;
    }

}
