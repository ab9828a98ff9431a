/*
 * Forwards every click on the view it is attached to to the selection overlay controller's
 * updateSelectorVisibility; the clicked view itself is ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final SelectionOverlayController controller;

    ControllerClickListener(SelectionOverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.updateSelectorVisibility();
    }
}
