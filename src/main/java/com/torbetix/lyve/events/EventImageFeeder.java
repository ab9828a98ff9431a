/*
 * Feeds thumbnails of an adapter's ContentItems to one IImageListener, one item per getNextImage
 * call, cycling back to the first item after the last. Each call records the listener and asks
 * ThumbnailLoader for the item's thumbnail, and thumbnailReady passes the bitmap on. A data-set
 * observer requests the current item again when the adapter changes and sends a null bitmap when
 * the adapter is emptied or invalidated.
 */
package com.torbetix.lyve.events;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.BaseAdapter;

import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.momentspast.IImageFeeder;
import com.torbetix.lyve.momentspast.IImageListener;
import com.torbetix.lyve.util.LyveLog;

public class EventImageFeeder implements ThumbnailListener, IImageFeeder
{
    private final static String TAG = LyveLog.makeTag(EventImageFeeder.class);
    BaseAdapter mAdapter;
    IImageListener mListener;

    private int mCurrentIndex = 0;
    /**
     * Index whose thumbnail was last requested, or -1 when the adapter returned no item;
     * getCurrentIndex returns this, not mCurrentIndex.
     */
    private int mCurrentlyShown = -1;
    private Bitmap mBitmap;

    private DataSetObserver mObserver = new DataSetObserver()
    {
        @Override
        public void onChanged() {
            if (mAdapter.getCount() > 0) {
                retrieveImage();
            } else {
                onInvalidated();
            }
        }

        @Override
        public void onInvalidated() {
            if (mListener != null) {
                mListener.nextBitmap(null, null);
            }
        }
    };

    public EventImageFeeder(BaseAdapter adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
    }

    final void retrieveImage() {
        // Uses mCurrentIndex without advancing it. Without a listener nothing is requested, but
        // mCurrentlyShown is still updated.
        ContentItem item = (ContentItem) mAdapter.getItem(mCurrentIndex);

        if (item == null) {
            mCurrentlyShown = -1;

            if (mListener != null) {
                mListener.nextBitmap(null, null);
            }

            return;
        }

        mCurrentlyShown = mCurrentIndex;

        if (mListener != null) {
            ThumbnailLoader.needThumbnail(item, this, true);
        }
    }

    @Override
    public void cleanup() {
        mAdapter.unregisterDataSetObserver(mObserver);
        mListener = null;
    }

    @Override
    public void thumbnailReady(ContentItem item, Bitmap bitmap, boolean fromFile) {
        mBitmap = bitmap;
        // mListener is null after cleanup, so a thumbnail that arrives later throws here, and the
        // exception is only printed.
        try {
            mListener.nextBitmap(mBitmap, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentIndex() {
        return mCurrentlyShown;
    }

    @Override
    public boolean hasAnyResults() {
        return mAdapter.getCount() > 0;
    }

    @Override
    public void onError() {
    }

    @Override
    public void getNextImage(IImageListener listener) {
        Log.d(TAG, "getNextImage(): " + mCurrentIndex+" of "+mAdapter.getCount());
        mListener = listener;

        if (mAdapter.getCount() > 0) {
            // Wraps around: with 3 items, successive calls request indexes 0, 1 and 2, then the
            // index reaches 3, is reset, and 0 is requested again.
            if (mCurrentIndex >= mAdapter.getCount()) {
                mCurrentIndex = 0;
            }

            retrieveImage();
            mCurrentIndex++;
        }
    }

    /**
     * mCurrentIndex is kept, so if the new adapter is shorter the next getNextImage wraps to 0.
     */
    public void updateFeeder(BaseAdapter adapter) {
        Log.d(TAG, "updateFeeder()");
        try {
            mAdapter.unregisterDataSetObserver(mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = adapter;
        try {
            mAdapter.registerDataSetObserver(mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
