/*
 * Cycles through the items of one adapter, created with the instance, and delivers each item's
 * thumbnail to a listener asynchronously. getNextImage stores the listener, wraps the shared
 * position back to 0 once it passes the end, requests the current item and then advances.
 * retrieveImage either reports a null item at once as (null, null) or asks ThumbnailLoader for a
 * thumbnail with this object as callback. thumbnailReady or onError then hands the bitmap with the
 * item's reference timestamp, or nulls, to the stored listener. cleanup clears the listener, so
 * retrieveImage and onError stop notifying.
 */
package com.torbetix.lyve.momentspast;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.BaseAdapter;

import com.torbetix.lyve.adapters.SuperFactory;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.util.LyveLog;

import java.util.Date;

public class MomentsPastFeeder implements ThumbnailListener, IImageFeeder
{
    /*
  |=============|
  | CONSTRUCTOR |
  |=============|
   */

    private static final String TAG = LyveLog.makeTag( MomentsPastFeeder.class );

    /**
     * Position of the next item to show; after the last item it equals the adapter count until the
     * next getNextImage call wraps it.
     */
    protected int mCurrentIndex = 0;
    /**
     * Built on the first getInstance call and reused afterwards, so the adapter and position
     * persist between callers.
     */
    protected static MomentsPastFeeder mInstance = null;
    private BaseAdapter mAdapter;
    protected MomentsPastFeeder()
    {
        mAdapter = SuperFactory.getFlavouredMojectCursorBaseAdapter(6, new Date().getTime());
    }

    public static MomentsPastFeeder getInstance()
    {
        if( mInstance == null )
            mInstance = new MomentsPastFeeder();
        return mInstance;
    }

    /*
    |======================|
    | THUMBNAIL / ANIMATOR |
    |======================|
    */

    private Bitmap mBitmap;
    private IImageListener mListener;

    @Override
    public void cleanup()
    {
        mListener = null;
    }

    private void retrieveImage()
    {
        Log.d(TAG,"retrieveImage()");
        Object obj = mAdapter.getItem(mCurrentIndex);
        ContentItem contentItem = (ContentItem)obj;

        // A missing item is reported as (null, null) rather than leaving the listener waiting.
        if( contentItem == null)
        {
            if ( mListener != null )
            {
                mListener.nextBitmap(null,null);
            }
        }
        else if (mListener != null)
        {
            ThumbnailLoader.needThumbnail(contentItem, this, true);
        }
    }

    @Override
    public void getNextImage(IImageListener listener)
    {
        Log.d( TAG, "getNextImage(): " + mCurrentIndex + " of " + mAdapter.getCount() );
        mListener = listener;

//        Use the current mCurrentIndex and increment it afterwards;
//        once past the end, wrap around to index 0.

        if( mAdapter.getCount() > 0)
        {
            // Example: with 3 items and the index at 3, the index resets to 0, item 0 is requested
            // and the index becomes 1. With 0 items nothing is requested and the listener is never
            // called.
            if(mCurrentIndex >= mAdapter.getCount())
            {
                mCurrentIndex = 0;
            }

            retrieveImage();
            mCurrentIndex++;
        }

    }

    // make sure there are any pictures at all.
    public boolean hasAnyResults()
    {
        return mAdapter.getCount() > 0;
    }

    // Thumbnail Listener Implementation stuff:
    @Override
    public void onError()
    {
        Log.d( TAG, "thumbnail onError");
        if ( mListener != null )
            mListener.nextBitmap(null, null);
    }

    @Override
    public void thumbnailReady(ContentItem item, Bitmap thumb, boolean isBackupBitmap)
    {
        mBitmap = thumb;
        // Any exception thrown while logging or notifying is caught and printed, so it never
        // propagates back into the thumbnail loader.
        try
        {
            Log.d( TAG,"thumbnailReady for item: " + item.toString());
            mListener.nextBitmap(mBitmap, item.getReferenceTimestamp());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
