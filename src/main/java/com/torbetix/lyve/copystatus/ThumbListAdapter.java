/*
 * Keeps a newest-first list of up to 20 upload thumbnails for a RecyclerView, with the progress of
 * each. reload reads the active uploads from AgentLib on a pool thread and caches each item's
 * catalog content in mItems. It then posts that snapshot to the UI thread, where apply merges it
 * into mEntries. apply first marks every shown entry done, so an item missing from the snapshot
 * stays shown at 100 percent; it then updates or prepends the items still moving and trims the
 * oldest. The constructor and the transfer listener always call reload, and refreshUI calls it
 * unless nothing is left to copy, in which case it marks everything done itself.
 */
package com.torbetix.lyve.copystatus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbetix.agentlib.ActiveTransfer;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feeds the backup strip of the drawer: one CopyImageView per item being uploaded, newest first,
 * its uncovered part showing the progress. An item that is no longer among the active transfers
 * is shown as done. The list is read again on every ACTIVE_TRANSFER_CHANGED notice (see
 * getActiveTransferListener) and on every copy status change.
 */
public class ThumbListAdapter extends RecyclerView.Adapter<ThumbListAdapter.ThumbHolder> {

    private static final String TAG = LyveLog.makeTag(ThumbListAdapter.class);
    /**
     * Cap on shown entries; apply drops the oldest, at the end of the list, beyond this count.
     */
    private static final int MAX_THUMBS = 20;

    private final Activity mActivity;
    private final LyveActionBar mActionBar;
    /**
     * Touched on the UI thread only.
     */
    private final List<Entry> mEntries = new ArrayList<Entry>();
    /**
     * Items already read from the catalog, by catalog id; filled on worker threads.
     */
    private final Map<Long, ContentItem> mItems = new ConcurrentHashMap<Long, ContentItem>();
    /**
     * Done badge, decoded once on the first bind of a finished entry and then shared by every
     * view.
     */
    private Bitmap mDoneBitmap;

    private final NotificationManager.NotificationListener mActiveTransferListener = new NotificationManager.NotificationListener() {
        @Override
        public void onNotify(NotificationManager.NotificationType type) {
            // Any notice triggers a full reload; the notification type is not checked.
            reload();
        }
    };

    static class Entry {
        final long catalogId;
        final ContentItem item;
        /**
         * The only mutable field: set to the transfer's percent on each apply, or to 100 once the
         * item counts as done.
         */
        int percent;

        Entry(long catalogId, ContentItem item, int percent) {
            this.catalogId = catalogId;
            this.item = item;
            this.percent = percent;
        }
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final CopyImageView mView;

        ThumbHolder(CopyImageView view) {
            super(view);
            mView = view;
        }
    }

    public ThumbListAdapter(Activity activity, LyveActionBar actionBar) {
        mActivity = activity;
        mActionBar = actionBar;
        // Runs after mActivity is set, since the worker posts its result through it; the strip
        // starts empty and fills once the first read finishes.
        reload();
    }

    /**
     * To be registered for ACTIVE_TRANSFER_CHANGED while the strip shows.
     */
    public NotificationManager.NotificationListener getActiveTransferListener() {
        return mActiveTransferListener;
    }

    public void clear() {
        mEntries.clear();
        notifyDataSetChanged();
    }

    /**
     * Called on the UI thread with each new copy status. With nothing left to copy every shown
     * item is done and the backup item leaves the drawer.
     */
    public void refreshUI(PowerCopyModel.CopyStats stats, BackupStripView stripView) {
        // Both counts at zero means the backup is over, so the entries are finished here without
        // asking AgentLib again.
        if (stats.getImagesLeftToCopy() == 0 && stats.getVideosLeftToCopy() == 0) {
            for (Entry entry : mEntries) {
                entry.percent = 100;
            }
            notifyDataSetChanged();
            if (mActionBar != null) {
                mActionBar.removeBackupPreviewMenu();
            }
        } else {
            reload();
        }
    }

    /**
     * Reads the active uploads on a worker thread and applies them on the UI thread.
     */
    private void reload() {
        ThreadPoolUtils.execute(new Runnable() {
            public void run() {
                // Pairs of catalog id and percent, built off the UI thread so that mEntries is
                // never touched here.
                final List<long[]> transfers = new ArrayList<long[]>();
                try {
                    List active = AgentLib.getInstance().getActiveTransfers(EnumSet.of(ActiveTransfer.Direction.UPLOAD));
                    for (Iterator it = active.iterator(); it.hasNext();) {
                        ActiveTransfer transfer = (ActiveTransfer) it.next();
                        long id = transfer.getCatalogId();
                        long total = transfer.getBytesTotal();
                        // Integer percent of bytes, rounded down, computed in long: 50 of 200
                        // bytes gives 25. A zero or negative total gives 0 instead of dividing by
                        // zero.
                        int percent = total > 0 ? (int) (100 * transfer.getBytesTransferred() / total) : 0;
                        // The catalog lookup runs only for ids not yet cached, so each transfer's
                        // item is fetched once across reloads.
                        if (!mItems.containsKey(id)) {
                            MobjectEntity entity = AgentLib.getInstance().getContentBrowser()
                                    .getMobjectByCatalogId(id, EnumSet.of(Mobject.FieldFlags.ALL));
                            if (entity == null) {
                                // A transfer with no catalog entry is left out of the snapshot, so
                                // an entry already shown for it ends up marked done.
                                continue;
                            }
                            mItems.put(id, ContentItem.fromEntity(entity));
                        }
                        transfers.add(new long[] { id, percent });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "reading the active transfers failed", e);
                    // On failure nothing is posted, so the strip keeps its previous state.
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        apply(transfers);
                    }
                });
            }
        });
    }

    private void apply(List<long[]> transfers) {
        // Assume every shown item has finished; only those still in the snapshot get a lower
        // percent back below.
        for (Entry entry : mEntries) {
            entry.percent = 100;
        }
        for (long[] transfer : transfers) {
            Entry found = null;
            for (Entry entry : mEntries) {
                if (entry.catalogId == transfer[0]) {
                    found = entry;
                }
            }
            if (found == null) {
                found = new Entry(transfer[0], mItems.get(transfer[0]), 0);
                // New transfers go to the front, so when one snapshot brings several new ones, the
                // last of them in the list ends up first.
                mEntries.add(0, found);
            }
            found.percent = (int) transfer[1];
        }
        // Trims from the end, which holds the oldest entries.
        while (mEntries.size() > MAX_THUMBS) {
            mEntries.remove(mEntries.size() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CopyImageView view = new CopyImageView(mActivity);
        // The width equals the strip's height, giving square thumbnails; before the parent is
        // measured it falls back to MATCH_PARENT.
        int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        Entry entry = mEntries.get(position);
        CopyImageView view = holder.mView;
        // A recycled view may still be animating or showing a previous item's image, so it is
        // reset before the new thumbnail loads.
        view.stopAnimation();
        view.setImageBitmap(null);
        ThumbnailLoader.needThumbnail(entry.item, view);
        view.setProgress(entry.percent);
        // 100 or more counts as done and gets the badge; anything lower clears a badge left by a
        // previous bind.
        if (entry.percent >= 100) {
            if (mDoneBitmap == null) {
                mDoneBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_complete);
            }
            view.setStatusBmp(mDoneBitmap);
        } else {
            view.setStatusBmp(null);
        }
    }
}
