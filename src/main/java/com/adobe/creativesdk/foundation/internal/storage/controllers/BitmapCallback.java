/*
 * Receives the bitmap for an asset row, null when loading failed, together with a cached flag.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;

interface BitmapCallback {
    void onBitmapReady(AssetItem item, Bitmap bitmap, boolean cached);
}
