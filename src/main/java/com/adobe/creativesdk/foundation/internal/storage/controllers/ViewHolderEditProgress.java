/*
 * Holds the thumbnail and title views of an edit-progress row for the fragment it was built for.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.TextView;

class ViewHolderEditProgress {
    public View thumbnailView;
    public TextView titleView;
    final AssetViewEditFragment controller;

    ViewHolderEditProgress(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }
}
