/*
 * A tap on the page-number badge over the list switches the multi-page viewer to its grid view
 * through the parent controller.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.View;

class ListNumberingClickListener implements View.OnClickListener {

    final MultiPageListController controller;

    ListNumberingClickListener(MultiPageListController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.parentController.showGridView();
    }
}
