/*
 * Holds one request's parameters from queuing until it is handled; which fields are set depends on
 * the constructor used. Thumbnail, local-thumbnail and blob requests use mItem and mPriority,
 * while metadata requests use mContentAdapter or mLock with mCursor, plus mIndex. Readers take
 * mListener2 when it is non-null and otherwise the weakly held mListener.
 */
package com.torbetix.lyve.loader;

import android.database.Cursor;

import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.ui.WindowedContentAdapter;

import java.lang.ref.WeakReference;

class RequestInfo {

    RequestType mType;
    long mRequestId;
    ContentItem mItem;
    /**
     * Weak, so an otherwise unreachable listener can be collected; get then returns null and the
     * handlers skip the callback or cancel.
     */
    WeakReference mListener;
    RequestPriority mPriority;
    WindowedContentAdapter mContentAdapter;
    int mIndex;
    Object mLock;
    Cursor mCursor;
    /**
     * Strong reference; only the seven-argument constructor sets it, and that constructor leaves
     * mListener null.
     */
    LoadListener mListener2 = null;


    RequestInfo(RequestType type, long id, ContentItem item, LoadListener listener) {
        mType = type;
        mRequestId = id;
        mItem = item;
        mListener = new WeakReference(listener);
    }

    RequestInfo(RequestType type, long id, RequestPriority priority,
            ContentItem item, LoadListener listener) {
        mType = type;
        mRequestId = id;
        mPriority = priority;
        mItem = item;
        mListener = new WeakReference(listener);
    }

    RequestInfo(RequestType type, long id, WindowedContentAdapter adapter, int index,
            LoadListener listener) {
        mType = type;
        mRequestId = id;
        mContentAdapter = adapter;
        mIndex = index;
        mListener = new WeakReference(listener);
    }

    RequestInfo(RequestType type, long id, Object lock, Cursor cursor, int index,
            LoadListener listener) {
        mType = type;
        mRequestId = id;
        mLock = lock;
        mCursor = cursor;
        mIndex = index;
        mListener = new WeakReference(listener);
    }

    RequestInfo(RequestType type, long id, Object lock, Cursor cursor, int index,
                LoadListener listener, int unused) {
        mType = type;
        mRequestId = id;
        mLock = lock;
        mCursor = cursor;
        mIndex = index;
        mListener = null;
        mListener2 = listener;
    }

    /**
     * Used by ContentLoader.requestBlob; mRequestId stays 0.
     */
    RequestInfo(RequestType type, RequestPriority priority, ContentItem item,
            LoadListener listener) {
        mType = type;
        mPriority = priority;
        mItem = item;
        mListener = new WeakReference(listener);
    }
}
