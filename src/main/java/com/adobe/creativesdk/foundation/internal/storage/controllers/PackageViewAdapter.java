/*
 * Only page selection is handled; scroll progress and scroll state changes are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.view.ViewPager;

/**
 * Follows the package viewer's pager: the new page becomes current and its PNG is prepared.
 */
class PackageViewAdapter implements ViewPager.OnPageChangeListener {
    final AdobeUXMobilePackageItemOneUpViewerActivity activity;

    PackageViewAdapter(AdobeUXMobilePackageItemOneUpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is set first, because the two calls that follow get no position and run after
        // the activity's current index has changed.
        this.activity.currentIndex = position;
        this.activity.updateCurrentPage();
        this.activity.generatePngRendition();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
