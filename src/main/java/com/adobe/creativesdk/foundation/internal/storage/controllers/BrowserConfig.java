/*
 * Groups the list adapter, upload record and presenter for one browse controller; only the
 * controller reference is fixed at construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;

class BrowserConfig {
	public UploadListAdapter listAdapter;
	public AssetUploadRecord uploadController;
	public BaseAssetAdapter presenter;
	final AssetBrowseController view;

	BrowserConfig(AssetBrowseController view) {
		this.view = view;
	}
}
