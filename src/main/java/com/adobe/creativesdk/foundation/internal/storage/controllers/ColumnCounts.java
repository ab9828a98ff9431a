/*
 * Holds the per-section column counts that LibraryItemsAdapter reads lazily from integer resources
 * and caches.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

class ColumnCounts {
    final LibraryItemsAdapter adapter;

    public int defaultColumns;
    public int colorColumns;
    public int colorThemeColumns;
    public int imageColumns;

    ColumnCounts(LibraryItemsAdapter adapter) {
        this.adapter = adapter;
    }
}
