/*
 * Turns the rename dialog's status notification into the controller's result for a single asset. A
 * completed or failed rename empties the batch, records one Completed or Error entry, marks the
 * session not ready and calls onStopped. Any other status is reported as a cancellation and leaves
 * the batch untouched.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import java.util.Observable;
import java.util.Observer;

import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

class RenameObserver implements Observer {
    final EditController owner;
    final AdobeStorageResource asset;
    RenameObserver(EditController owner, AdobeStorageResource asset){
        this.owner = owner;
        this.asset = asset;
    }
    @Override
    public void update(Observable observable, Object o) {
        // The notification argument is cast directly, so the observable must pass a rename status;
        // a null value matches neither branch and ends up as a cancellation.
        AdobeCCFilesEditRenameOperationStatus status = (AdobeCCFilesEditRenameOperationStatus)o;
        if(status == AdobeCCFilesEditRenameOperationStatus.ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_COMPLETED){
            AdobeCCFilesEditAssetData item = null;
            if (asset instanceof AdobeMultiPageAsset) {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Completed);
            } else {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Completed);
            }
            // Clearing first means repeated notifications leave only the latest result in the
            // batch.
            owner.clearResults();
            owner.recordResult(item);
            EditSessionManager.setReady(false);
            owner.listener.onStopped();
        }
        else if(status == AdobeCCFilesEditRenameOperationStatus.ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_FAILED){
            AdobeCCFilesEditAssetData item = null;
            if (asset instanceof AdobeMultiPageAsset) {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Error);
            } else {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Error);
            }
            owner.clearResults();
            owner.recordResult(item);
            EditSessionManager.setReady(false);
            owner.listener.onStopped();
        }
        else{
            owner.listener.onCancelled();
        }
    }
};
