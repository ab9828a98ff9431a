/*
 * Receives the outcome of one asset's move request and folds it into the owning controller's
 * batch. Both outcomes bump the shared static counter and record a Completed or Error entry.
 * Whichever call brings the counter up to the total marks the session not ready and calls the
 * listener's onStopped.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageOperationCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

class MoveAssetCallback implements StorageOperationCallback {
    final EditController owner;
    final AdobeStorageResource asset;
    final int total;
    MoveAssetCallback(EditController owner, AdobeStorageResource asset,int total){
        this.owner = owner;
        this.asset = asset;
        this.total = total;
    }

    /**
     * Progress is the share of finished assets. For example, with 3 assets the first success
     * reports 1 / 3, about 0.33; the success that reaches the total calls onStopped instead of
     * reporting progress.
     */
    @Override
    public void onSuccess() {
        EditController.completedCount++;
        AdobeCCFilesEditAssetData item = null;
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
     * Here the counter is bumped after the result is recorded, but the stop check follows both
     * steps, so onStopped fires at the same point either way; failures report no progress.
     */
    @Override
    public void onError(AdobeAssetException exception) {
        AdobeCCFilesEditAssetData item = null;
        if (asset instanceof AdobeMultiPageAsset) {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Error);
        } else {
            item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Error);
        }
        owner.recordResult(item);
        EditController.completedCount++;
        if (EditController.completedCount == total) {
            EditSessionManager.setReady(false);
            owner.listener.onStopped();
        }
    }
};
