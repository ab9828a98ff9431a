/*
 * Receives the outcome of one asset's erase request and folds it into the owning controller's
 * batch. Both outcomes bump the shared static counter and record a Completed or Error entry.
 * Whichever call brings the counter up to the total ends the run by marking the session not ready
 * and calling the listener's onStopped.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageOperationCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

class EraseAssetCallback implements StorageOperationCallback {
    final AdobeStorageResource asset;
    final int total;
    final EditController owner;

    EraseAssetCallback(EditController owner, AdobeStorageResource asset, int total) {
        this.owner = owner;
        this.asset = asset;
        this.total = total;
    }

    /**
     * Progress is reported only for successes before the last one. For example, with 4 assets the
     * second success reports 2 / 4 = 0.5, while the fourth calls onStopped instead.
     */
    @Override
    public void onSuccess() {
        EditController.completedCount++;
        AdobeCCFilesEditAssetData item = null;
        // A multi-page asset is kept in the result alongside its description; any other resource
        // keeps only its description.
        if (asset instanceof AdobeMultiPageAsset) {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Completed);
        } else {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Completed);
        }
        owner.recordResult(item);
        if (EditController.completedCount == total) {
            EditSessionManager.setReady(false);
            owner.listener.onStopped();
        } else {
            final double percent = (double) EditController.completedCount / (double) total;
            owner.listener.onProgress(percent);
        }
    }

    /**
     * Failures still count toward the total, so the run can end, but they report no progress.
     */
    @Override
    public void onError(AdobeAssetException exception) {
        EditController.completedCount++;
        AdobeCCFilesEditAssetData item = null;
        if (asset instanceof AdobeMultiPageAsset) {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Error);
        } else {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Error);
        }
        owner.recordResult(item);
        if (EditController.completedCount == total) {
            EditSessionManager.setReady(false);
            owner.listener.onStopped();
        }
    }
}
