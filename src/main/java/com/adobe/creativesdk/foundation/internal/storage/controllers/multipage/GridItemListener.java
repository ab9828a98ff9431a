/*
 * Handles a single tap on a page thumbnail by switching the view callbacks to the grid-view state
 * and opening the pager at the tapped position; long presses are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.View;

class GridItemListener implements PageItemListener {
    final MultiPageController controller;

    GridItemListener(MultiPageController multiPageController) {
        this.controller = multiPageController;
    }

    @Override
    public void onItemSingleTap(View view, int position) {
        this.controller.viewCallbacks.setState(AdobeMultiPageViewState.AdobeMultiPageGridView);
        this.controller.viewCallbacks.showPagerAt(position);
    }

    /**
     * Long presses do nothing here.
     */
    @Override
    public void onItemLongPress(View view, int position) {
    }
}
