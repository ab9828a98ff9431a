/*
 * Horizontal thumbnail strip that listens for copy progress from PowerCopyModel and asks its
 * ThumbListAdapter to refresh when the remaining photo or video counts change. The counts from the
 * last refresh are kept in fields, so repeated reports with the same counts cause no redraw,
 * except when nothing is left to copy. The redraw is posted to the UI thread through the hosting
 * Activity.
 */
package com.torbetix.lyve.copystatus;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;

/**
 * Shows photo and video thumbnails and overall backup/copy status.
 */
public class BackupStripView extends RecyclerView implements PowerCopyModel.ICopyListener
{
    static final String TAG = LyveLog.makeTag(BackupStripView.class);
    /**
     * Remaining counts from the last refresh, compared against each new report to skip unchanged
     * ones.
     */
    int mNumPhotos = 0;
    int mNumVideos = 0;

    public BackupStripView(Context context)
    {
        this(context, null);
    }

    public BackupStripView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BackupStripView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCopyChanged(PowerCopyModel.CopyStats copyStatus)
    {
        Log.d(TAG, "onCopyChanged() copyStatus=" + copyStatus);

        // Reports arriving while the view is not shown are dropped without updating the stored
        // counts, so the next shown report is compared with older values.
        if (null == copyStatus || !isShown())
        {
            Log.d(TAG, "Null data or not shown");
            return;
        }

        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) getContext();
        if (activity != null)
        {
            final PowerCopyModel.CopyStats stats = copyStatus;

            final int photosRemaining = stats.getImagesLeftToCopy();
            final int videosRemaining = stats.getVideosLeftToCopy();
            // A finished copy refreshes on every report even when the counts are unchanged, so the
            // final state is always pushed to the adapter.
            final boolean allCopied = 0 == photosRemaining && 0 == videosRemaining;

            if (mNumPhotos != photosRemaining || mNumVideos != videosRemaining || allCopied)
            {
                mNumPhotos = photosRemaining;
                mNumVideos = videosRemaining;

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The log reads the fields when the runnable runs, which may be newer than
                        // the counts that scheduled it.
                        Log.d(TAG, "refreshUI() #photos:" + mNumPhotos + ", #videos:" + mNumVideos);
                        ThumbListAdapter adapter = (ThumbListAdapter) getAdapter();
                        if (adapter != null)
                        {
                            adapter.refreshUI(stats, BackupStripView.this);
                        }
                    }
                });
            }
        }
        else
        {
            Log.w(TAG, "Activity is null!");
        }
    }

}
