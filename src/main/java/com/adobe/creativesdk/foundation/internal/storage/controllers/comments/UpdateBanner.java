/*
 * Pairs the update banner's container view with its message text; createUpdateBanner fills both
 * right after construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;
import android.widget.TextView;

class UpdateBanner
{
    public TextView messageView;
    public View bannerView;

    final CommentsFragment fragment;
    UpdateBanner(CommentsFragment fragment) {
        this.fragment = fragment;
    }
}
