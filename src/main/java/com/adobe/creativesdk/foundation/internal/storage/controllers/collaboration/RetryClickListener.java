package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.view.View;

/**
 * Click handler that only forwards to the controller's retry; it keeps no state of its own.
 */
class RetryClickListener implements View.OnClickListener {
    /**
     * Ref to outside class.
     */
    final InviteController controller;

    /**
     * @param controller Ref to InviteController class.
     */
    RetryClickListener(InviteController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.retry();
    }
}
