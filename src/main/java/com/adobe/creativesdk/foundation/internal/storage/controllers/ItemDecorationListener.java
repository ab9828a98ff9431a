/*
 * Handed to the grid spacing decoration as its selection listener, holding the library items
 * controller that creates it.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.library.SelectionListener;

class ItemDecorationListener implements SelectionListener {
    final LibraryItemsController controller;

    ItemDecorationListener(LibraryItemsController controller) {
        this.controller = controller;
    }
}
