/*
 * Observer that switches the fragment title between a collaborator label and the target asset's
 * subtitle when one of two notification events arrives. The new label goes into the action-bar
 * drop-down when that is shown, and otherwise into a snackbar over the activity's content view.
 * Events with other ids are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.actionbar.AdobeUxActionBarDropDownController;
import com.adobe.creativesdk.foundation.internal.utils.SnackbarUtils;

import java.util.Observable;
import java.util.Observer;

class CollaborationTitleObserver implements Observer {
    final AssetViewEditFragment controller;

    @Override
    public void update(Observable o, Object arg) {
        AdobeCloud cloud = this.controller.model.getCloud();
        // The argument is cast without a check, so any observable feeding this observer must pass
        // a NotificationEvent.
        NotificationEvent event = (NotificationEvent) arg;
        if (event.getId() == AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToCollaborator) {
            // Here the title is updated before the label is shown; the target-asset branch below
            // shows the subtitle first and updates the title afterwards.
            this.controller.updateCollaboratorTitle();
            if (this.controller.isDropDownShown()) {
                AdobeUxActionBarDropDownController.getInstance().updateSections(false, this.controller.getResources().getString(R.string.collaborator), cloud);
            } else {
                SnackbarUtils.show(this.controller.getActivity().findViewById(android.R.id.content), this.controller.getResources().getString(R.string.collaborator));
            }
        } else if (event.getId() == AdobeInternalNotificationID.AdobeCCFilesCollaborationChangeTitleToTargetAsset) {
            if (this.controller.isDropDownShown()) {
                AdobeUxActionBarDropDownController.getInstance().updateSections(false, this.controller.getSubtitle(), cloud);
            } else {
                SnackbarUtils.show(this.controller.getActivity().findViewById(android.R.id.content), this.controller.getSubtitle());
            }
            this.controller.updateTargetAssetTitle();
        }
    }

    CollaborationTitleObserver(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }
}
