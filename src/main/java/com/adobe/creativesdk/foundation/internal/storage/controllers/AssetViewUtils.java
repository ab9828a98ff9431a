package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.res.Resources;

import com.adobe.creativesdk.foundation.storage.Collection2;

/**
 * Small conversions shared by the browser's views and dialogs.
 */
public class AssetViewUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The folder at the given href; with sorted set it is listed in the stored sort order.
     */
    public static Collection2 getCollectionFromHref(String href, boolean sorted) {
        return CollectionLoader.load(href, sorted);
    }
}
