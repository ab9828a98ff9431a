/*
 * Starts the share flow for selected items. act collects the cached ContentItems for the ids, or
 * for a single item when no ids are given. It stores them in SharedContentModel and starts
 * SharedContentLoaderActivity, which reads them from there. The button is enabled only while the
 * selection is non-empty, and createView must run before the other methods.
 */
package com.torbetix.lyve.actions;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.SharedContentLoaderActivity;
import com.torbetix.lyve.cache.ItemCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.model.SharedContentArray;
import com.torbetix.lyve.model.SharedContentItem;
import com.torbetix.lyve.model.SharedContentModel;

import java.util.HashSet;

public class ShareAction implements ActionItem {
    private static final String TAG = ActionItem.class.getSimpleName();
    private ImageView mView;
    /**
     * Event whose item cache is read; the no-argument constructor uses 0.
     */
    private final long mEventId;

    public ShareAction() {
        mEventId = 0;
    }

    public ShareAction(long eventId) {
        mEventId = eventId;
    }

    @Override
    public void act(Long[] objectIds, ContentItem item, Context context) {
        // Only null is replaced by the item; an empty array passes through and yields an empty
        // share list.
        if (objectIds == null) {
            if (item == null) {
                mView.setEnabled(false);
                return;
            }

            objectIds = new Long[] {item.getId()};
        }

        Log.d(TAG, "act(): " + objectIds.length);
        ItemCache cache = ItemCache.getEventCache(mEventId, ContentItem.TAG);
        // The model is filled and the activity started while holding the model's lock, so code
        // using the same lock never sees a half-built array.
        synchronized (SharedContentModel.getInstance().getLock()) {
            int size = objectIds.length;
            SharedContentArray array = new SharedContentArray(size);
            for(int i = 0; i < size; i++) {
                SharedContentItem shareItem = new SharedContentItem();
                ContentItem cItem = (ContentItem) cache.getItem(objectIds[i]);
                Log.d(TAG, "act(): item: " + cItem);
                // Ids missing from the cache are skipped, so nothing is added at their index.
                if (cItem != null) {
                    shareItem.setItem(cItem);
                    array.add(i, shareItem);
                }
            }

            SharedContentModel.getInstance().set(array);
            Intent intent = new Intent(context, SharedContentLoaderActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.ic_share_btn);
        mView.setEnabled(false);
        return mView;
    }

    @Override
    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        mView.setEnabled(selection != null && selection.size() > 0);
    }
}
