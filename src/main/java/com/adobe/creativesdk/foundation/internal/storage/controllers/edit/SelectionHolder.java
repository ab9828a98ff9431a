/*
 * Lazily created holder of a list of assets. reset drops the instance, so the next getInstance
 * starts with no assets.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.ArrayList;

/**
 * Singleton that holds the selected assets.
 */
public class SelectionHolder {
	private ArrayList assets;
	private static SelectionHolder instance;
	public static SelectionHolder getInstance() {
		if (instance == null) {
			instance = new SelectionHolder();
		}
		return instance;
	}
	private SelectionHolder() { }
	public static void reset() {
		instance = null;
	}
	public void setSingleAsset(AdobeStorageResource asset) {
		assets = new ArrayList();
		assets.add(asset);
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show through getAssets.
	 */
	public void setAssets(ArrayList _assets) {
		assets = _assets;
	}
	/**
	 * Null until setSingleAsset or setAssets has been called.
	 */
	public ArrayList getAssets() {
		return assets;
	}
}
