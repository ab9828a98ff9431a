/*
 * Orders child folders by name, ignoring case, so the adapter can take the first child's title for
 * a collection cell; objects of any other type fail the cast.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder2;

import java.util.Comparator;

class ElementNameComparator implements Comparator {
    final CollectionsAdapter adapter;

    ElementNameComparator(CollectionsAdapter a) {
        adapter = a;
    }

    @Override
    public int compare(Object a, Object b) {
        AdobeAssetFolder2 left = (AdobeAssetFolder2)a;
        AdobeAssetFolder2 right = (AdobeAssetFolder2)b;
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
