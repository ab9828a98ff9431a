/*
 * Pairs the banner's container view with its message text; createErrorBanner fills both fields
 * right after construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;
import android.widget.TextView;

class ErrorBanner
{
     public TextView messageView;
     public View bannerView;

    final CommentsFragment fragment;

    ErrorBanner(CommentsFragment fragment) {
        this.fragment = fragment;
    }
}
