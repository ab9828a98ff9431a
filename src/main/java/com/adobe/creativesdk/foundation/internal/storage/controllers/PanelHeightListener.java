/*
 * One-shot layout listener that sizes the sliding panel from the first layout of a share item:
 * three item heights plus the header's height and bottom padding; it then marks the panel height
 * as set and removes itself. For example, top 0 and bottom 120 with an 80-pixel header and 16
 * padding gives 456.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class PanelHeightListener implements View.OnLayoutChangeListener {
    final SharePanelPresenter owner;

    PanelHeightListener(SharePanelPresenter presenter)
    {
        this.owner = presenter;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        this.owner.itemHeight = (b - t);
        int h = this.owner.itemHeight * 3;
        h += this.owner.fragment.headerView.getHeight();
        h += this.owner.fragment.headerView.getPaddingBottom();
        AdobeAssetShareBaseOneUpActivity activity = (AdobeAssetShareBaseOneUpActivity)this.owner.fragment.getActivity();
        activity.getSlidingPanel().setPanelHeight(h);
        this.owner.fragment.panelHeightSet = true;
        v.removeOnLayoutChangeListener(this);
    }
}
