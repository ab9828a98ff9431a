/*
 * Holds the title view, icon view and title text for one share option, along with the fragment
 * that owns it.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.widget.ImageView;
import android.widget.TextView;

class ShareOptionHolder {
    TextView titleView;
    ImageView iconView;
    CharSequence title;
    final AdobeAssetShareOptionsFragment fragment;

    ShareOptionHolder(AdobeAssetShareOptionsFragment fragment) {
        this.fragment = fragment;
    }
}
