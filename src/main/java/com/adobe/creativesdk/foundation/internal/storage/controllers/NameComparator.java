/*
 * Orders library assets by name ignoring case, so "apple" sorts before "Banana". loadSortedItems
 * sorts all seven lists with it, and any non-LibraryAsset argument throws ClassCastException.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.LibraryAsset;

import java.util.Comparator;

class NameComparator implements Comparator {
    final LibraryItemsController controller;

    NameComparator(LibraryItemsController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o, Object t1) {
        LibraryAsset ast1 = (LibraryAsset) o;
        LibraryAsset ast2 = (LibraryAsset) t1;

        return ast1.getName().compareToIgnoreCase(ast2.getName());
    }
}
