/*
 * Keeps at most one upload observer per asset id and mirrors each registration with the adapter's
 * upload controller, so a cell gets status and progress updates for the upload it shows.
 * registerObserver replaces any earlier observer for the same id and syncs the cell at once.
 * unregisterObserver removes the observer from both the map and the controller.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AdobeCCFilesUploadAssetData;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;

import java.util.HashMap;
import java.util.Observer;

class UploadObserverRegistry {
	/**
	 * Maps each asset id to its UploadItemObserver.
	 */
	HashMap observers;
	final UploadListAdapter adapter;

	public UploadObserverRegistry(UploadListAdapter adapter) {
		this.adapter = adapter;
		observers = new HashMap();
	}

	private AssetUploadRecord getUploadController() {
		return adapter.uploadController;
	}

	public void clearObservers() {
		// Only the map is emptied; removeObserver is not called on the controller here.
		observers.clear();
	}

	protected void bindUploadState(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
		// Guards recycled cells: state is copied only while the cell's subtitle still equals the
		// item's asset id.
		if (adapter.isSameUpload(item, cell)) {
			cell.setUploadStatus(item.getUploadStatus());
			cell.setProgress(item.getProgress());
		}
	}

	public void registerObserver(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
		this.unregisterObserver(item, cell);
		UploadItemObserver observer = new UploadItemObserver(this, cell);
		this.observers.put(item.assetId, observer);
		this.getUploadController().addObserver(item, observer);
		// Pushes the current state right away, so the cell does not wait for the next
		// notification.
		this.bindUploadState(item, cell);
	}

	public void unregisterObserver(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
		Observer observer = (Observer) this.observers.get(item.assetId);
		if(observer != null) {
			this.observers.remove(item.assetId);
			this.getUploadController().removeObserver(item, observer);
		}

	}
}
