/*
 * Posted by showUpdateBanner with a 5000 ms delay; hides the fragment's update banner view, doing
 * nothing if no banner was created.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

class HideUpdateBannerTask implements Runnable
{
    final CommentsFragment fragment;

    HideUpdateBannerTask(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.updateBanner != null && fragment.updateBanner != null) {
            fragment.updateBanner.bannerView.setVisibility(View.GONE);
        }
    }
}
