/*
 * Reacts to comment-refresh notifications by comparing the event's "assetURL" entry, ignoring
 * case, with the resource id of the fragment's current asset. On a match it asks the fragment to
 * show its update banner. Nothing happens while the fragment has no asset.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import java.util.Observable;
import java.util.Observer;

import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

class AssetUpdateObserver implements Observer
{
    final CommentsFragment fragment;

    AssetUpdateObserver(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        NotificationEvent e = (NotificationEvent)data;

        String updatedId = (String) e.getInfo().get("assetURL");

        if (fragment.asset != null)
        {
            String currentAssetId = fragment.asset.getResourceId();

            if (updatedId.equalsIgnoreCase(currentAssetId))
            {
                fragment.showUpdateBanner();
            }
        }
    }
}
