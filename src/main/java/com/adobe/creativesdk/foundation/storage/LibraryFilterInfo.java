/*
 * Holds the set of library element kinds that the browser shows.
 */
package com.adobe.creativesdk.foundation.storage;

import java.util.EnumSet;

/**
 * The library element kinds the browser shows.
 */
public class LibraryFilterInfo {
    private final EnumSet<AdobeAssetDesignLibraryItemType> itemTypes;

    public LibraryFilterInfo(EnumSet<AdobeAssetDesignLibraryItemType> itemTypes) {
        this.itemTypes = itemTypes;
    }

    /**
     * getLibraryItems and getItemTypes both return the constructor's set itself, not a copy, so
     * later changes to that set show through.
     */
    public EnumSet<AdobeAssetDesignLibraryItemType> getLibraryItems() {
        return itemTypes;
    }

    public EnumSet<AdobeAssetDesignLibraryItemType> getItemTypes() {
        return itemTypes;
    }
}
