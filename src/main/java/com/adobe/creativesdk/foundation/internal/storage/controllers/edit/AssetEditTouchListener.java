package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that lets the edit activity decide whether a touch is consumed
 */
class AssetEditTouchListener implements View.OnTouchListener {
    final AdobeAssetEditActivity activity;

    AssetEditTouchListener(AdobeAssetEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the touch, so the view does no further handling while the activity
     * blocks touches.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.shouldBlockTouch();
    }
}
