/*
 * Supplies the spanned grid with its total column count and, for each section, the column count
 * the controller's adapter picks for that section's kind of asset. The section lookup casts the
 * controller's adapter to LibraryItemsAdapter.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ColumnSpanLookup;

class GridSpanLookup implements ColumnSpanLookup {
    final LibraryItemsController controller;
    final int columns;

    GridSpanLookup(LibraryItemsController controller, int columns) {
        this.controller = controller;
        this.columns = columns;
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public int getSectionColumnCount(int section) {
        return ((LibraryItemsAdapter)controller.recyclerAdapter).getColumnCount(section);
    }
}
