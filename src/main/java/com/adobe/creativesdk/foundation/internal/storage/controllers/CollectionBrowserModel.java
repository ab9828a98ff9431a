/*
 * readArguments fills the base AccountConfig fields first, then reads four strings from the Bundle
 * under the ARG_ keys. The getters return whatever was read last, or null before any read.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

/**
 * Arguments of a photo collection screen: the catalog and the collection, by id and name.
 */
public class CollectionBrowserModel extends AccountConfig {
    /**
     * Callers that build the Bundle must use these keys for readArguments to find the values.
     */
    public static final String ARG_CATALOG_ID = "CATALOG_ID";
    public static final String ARG_CATALOG_NAME = "CATALOG_NAME";
    public static final String ARG_COLLECTION_ID = "COLLECTION_ID";
    public static final String ARG_COLLECTION_NAME = "COLLECTION_NAME";

    private String catalogId;
    private String catalogName;
    private String collectionId;
    private String collectionName;

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // A null Bundle leaves the four fields unchanged, and a key missing from the Bundle reads
        // as null.
        if (args != null) {
            this.catalogId = args.getString(ARG_CATALOG_ID);
            this.catalogName = args.getString(ARG_CATALOG_NAME);
            this.collectionId = args.getString(ARG_COLLECTION_ID);
            this.collectionName = args.getString(ARG_COLLECTION_NAME);
        }
    }

    public String getCatalogId() {
        return this.catalogId;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public String getCollectionId() {
        return this.collectionId;
    }

    public String getCollectionName() {
        return this.collectionName;
    }
}
