/*
 * A per-cell listener registered with the upload controller. Each update treats the notification
 * data as the upload item and asks the registry to copy that item's status and progress onto the
 * cell. The registry skips the copy if the cell now shows another upload.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AdobeCCFilesUploadAssetData;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadCell;

import java.util.Observable;
import java.util.Observer;

class UploadItemObserver implements Observer {
	final UploadObserverRegistry owner;
	final AssetUploadCell cell;


	UploadItemObserver(UploadObserverRegistry owner, AssetUploadCell cell) {
		this.owner = owner;
		this.cell = cell;
	}

	@Override
	public void update(Observable observable, Object data) {
		this.owner.bindUploadState(((AdobeCCFilesUploadAssetData)data), this.cell);
	}
}
