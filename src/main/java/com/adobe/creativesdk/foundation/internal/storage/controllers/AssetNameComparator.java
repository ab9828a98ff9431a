/*
 * Orders AdobeAsset entries by their URI, compared without regard to case, so the adapter can sort
 * a collection's contents and take the first one as its thumbnail source.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeAsset;

import java.util.Comparator;

class AssetNameComparator implements Comparator {
    final CollectionsAdapter adapter;
    AssetNameComparator(CollectionsAdapter a) {
        adapter = a;
    }

    @Override
    public int compare(Object a, Object b) {
        AdobeAsset left = (AdobeAsset)a;
        AdobeAsset right = (AdobeAsset)b;
        return left.getUri().compareToIgnoreCase(right.getUri());
    }
}
