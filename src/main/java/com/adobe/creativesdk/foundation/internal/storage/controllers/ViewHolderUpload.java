/*
 * Holds the thumbnail and title views of an upload row for the fragment it was built for.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.TextView;

class ViewHolderUpload {
    public View thumbnailView;
    public TextView titleView;
    final AssetViewEditFragment controller;

    ViewHolderUpload(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }
}
