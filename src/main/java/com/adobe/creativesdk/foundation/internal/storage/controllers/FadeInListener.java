/*
 * Sets the cell's target image alpha once the fade-in started by BaseAssetCell.showPreview ends;
 * start and repeat are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.animation.Animation;

class FadeInListener implements Animation.AnimationListener {
    final BaseAssetCell cell;
    /**
     * The alpha passed to showPreview, fixed when the listener is built.
     */
    final float alpha;

    FadeInListener(BaseAssetCell cell, float alpha) {
        this.cell = cell;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cell.applyAlpha(alpha);
    }
}
