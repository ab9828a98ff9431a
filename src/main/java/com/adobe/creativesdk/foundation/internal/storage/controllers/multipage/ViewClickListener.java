/*
 * Handles a click on the page-count header, where the controller attaches it, by asking the view
 * callbacks to show the list view.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final MultiPageController controller;

    ViewClickListener(MultiPageController multiPageController) {
        this.controller = multiPageController;
    }

    @Override
    public void onClick(View v) {
        this.controller.viewCallbacks.showListView();
    }
}
