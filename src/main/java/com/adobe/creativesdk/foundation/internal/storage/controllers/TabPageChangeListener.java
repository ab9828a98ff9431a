/*
 * Posts an AdobeUxTabDataSourceChanged notification each time a pager page is selected; scroll
 * progress and scroll state are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.view.ViewPager;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final AssetDataSourceTabsFragment fragment;

    TabPageChangeListener(AssetDataSourceTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int index, float x, int delta) {
    }

    @Override
    public void onPageSelected(int index) {

        // The event carries no data, not even the index, so receivers learn only that the tab
        // changed, not which one.
        NotificationEvent event = new NotificationEvent(AdobeInternalNotificationID.AdobeUxTabDataSourceChanged, null);

        NotificationCenter notify = NotificationCenter.getInstance();
        notify.postNotification(event);
    }
}
