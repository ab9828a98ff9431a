package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;

import com.adobe.creativesdk.foundation.assets.R;

/**
 * Whether the host app takes every library item kind (brushes, styles and looks as well as
 * colors, color themes and graphics). The app declares it with a boolean resource.
 */
class LibraryItemsSupport {

    static boolean isFullySupported(Context context) {
        return context.getResources().getBoolean(R.bool.adobe_library_items_full_support);
    }
}
