/*
 * Posted by showInsertionError with a 5000 ms delay; hides the fragment's error banner view, doing
 * nothing if no banner was created.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

class HideErrorBannerTask implements Runnable
{
    final CommentsFragment fragment;

    HideErrorBannerTask(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.errorBanner != null && fragment.errorBanner != null) {
            fragment.errorBanner.bannerView.setVisibility(View.GONE);
        }
    }
}
