/*
 * Shows a finished thumbnail in a cell and, for valid URL assets, the duration text and the video
 * indicator.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.UrlAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.concurrent.TimeUnit;

class VideoThumbnailCallback implements BitmapCallback {
    /**
     * isCached is kept as dimmed, which draws the preview at alpha 0.3 instead of 1.
     */
    VideoThumbnailCallback(BaseController c, BaseAssetCell cell, int position, boolean isCached) {
        this.controller = c;
        this.cell = cell;
        this.position = position;
        this.dimmed = isCached;
    }

    final int position;
    final boolean dimmed;
    final BaseController controller;
    final BaseAssetCell cell;

    /**
     * Called when thumbnail image is ready
     */
    @Override
    public void onBitmapReady(AssetItem item, Bitmap bitmap, boolean cached) {
        // The cell may have been rebound to another row while the image loaded, so the bitmap is
        // shown only if the cell still holds the position it had when this callback was made.
        if (this.cell.getPosition() == this.position) {
            float alpha = (this.dimmed) ? 0.3f : 1;
            cell.showPreview(bitmap, alpha, true);
            if (item.tag instanceof AdobeStorageResource) {
                AdobeStorageResource r = (AdobeStorageResource) item.tag;
                // The duration text and the indicator must both exist in the cell's layout; cells
                // without them get the image only.
                if (null != this.cell.subtitleView && this.cell.overlayImageView != null) {
                    if (r instanceof UrlAsset) {
                        UrlAsset assetUrl = (UrlAsset) r;
                        if (assetUrl.isValidUrl()) {
                            // getIndex is read as milliseconds and shown as minutes and leftover
                            // seconds, each padded to two digits. For example, 125000 gives 2
                            // minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not
                            // folded into hours, so 3725000 gives "62:05".
                            int duration = assetUrl.getIndex();
                            String timeStr = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                                    TimeUnit.MILLISECONDS.toSeconds((long) duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration)));
                            this.cell.subtitleView.setVisibility(View.VISIBLE);
                            this.cell.overlayImageView.setVisibility(View.VISIBLE);
                            this.cell.subtitleView.setText(timeStr);
                            this.cell.overlayImageView.setImageResource(R.drawable.video_indicator);
                        }
                    }
                }
            }
        }
    }
}
