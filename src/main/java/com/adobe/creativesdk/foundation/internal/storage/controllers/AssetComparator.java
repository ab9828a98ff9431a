/*
 * Sorts AssetItem objects either newest-modified first or by the upper-cased first letter of their
 * names. The alphaSort flag given to the constructor picks one of the two for the comparator's
 * whole life. compare casts both arguments to AssetItem and passes them through compareItems to
 * the chosen private comparison.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Comparator;

public class AssetComparator implements Comparator {
	final UploadListAdapter adapter;
	private boolean alphaSort = false;

	public AssetComparator(UploadListAdapter adapter, boolean alphaSort) {
		this.adapter = adapter;
		this.alphaSort = alphaSort;
	}

	// newest first
	private int compareDate(AssetItem first, AssetItem second) {
		int result = 0;
		// Both items need a non-null modifiedDate. Equal timestamps return 0, so under a stable
		// sort such as Collections.sort tied items keep their input order.
		long firstTime = first.modifiedDate.getTime();
		long secondTime = second.modifiedDate.getTime();
		if(firstTime > secondTime) {
			result = -1;
		} else if(firstTime < secondTime) {
			result = 1;
		}
		return result;
	}

	// compares only the first letter of the names
	private int compareAlpha(AssetItem first, AssetItem second) {
		// Names must be non-empty because charAt(0) throws on an empty string. "apple" and
		// "Avocado" both give 'A' and compare equal.
		char firstLetter = Character.toUpperCase(first.assetName.charAt(0));
		char secondLetter = Character.toUpperCase(second.assetName.charAt(0));
		int result = 0;
		if(firstLetter > secondLetter) {
			result = 1;
		} else if(firstLetter < secondLetter) {
			result = -1;
		}
		return result;
	}

	public int compareItems(AssetItem first, AssetItem second) {
		int result;
		if(this.alphaSort) {
			result = this.compareAlpha(first, second);
		} else {
			result = this.compareDate(first, second);
		}
		return result;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareItems((AssetItem)first, (AssetItem)second);
	}
}
