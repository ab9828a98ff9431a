/*
 * Reads the library href and the content href from the screen's argument bundle, after the account
 * config has read its own arguments. Either href stays null when the bundle lacks its key.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

/**
 * Arguments of a library screen: the library's href and the href of its content.
 */
public class LibraryCollectionConfig extends AccountConfig {
    public static final String ARG_ASSET_HREF = "LIBRARY_HREF";
    public static final String ARG_CONTENT_HREF = "LIBRARY_CONTENT_HREF";

    private String assetHref;
    private String contentHref;

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // A null bundle leaves both hrefs as they were.
        if (args != null) {
            this.assetHref = args.getString(ARG_ASSET_HREF);
            this.contentHref = args.getString(ARG_CONTENT_HREF);
        }
    }

    public String getAssetHref() {
        return this.assetHref;
    }

    public String getContentHref() {
        return this.contentHref;
    }
}
