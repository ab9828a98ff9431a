/*
 * Posted by showCommentResultBanner with a 5000 ms delay; hides the fragment's shared error banner
 * view, doing nothing if none was created.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

class HideSuccessBannerTask implements Runnable
{
    final CommentsFragment fragment;

    HideSuccessBannerTask(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.errorBanner != null && fragment.errorBanner != null) {
            fragment.errorBanner.bannerView.setVisibility(View.GONE);
        }
    }
}
