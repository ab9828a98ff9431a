/*
 * Reacts to two notifications for an AssetDataSourceTabsFragment while its view exists. For a data
 * source that becomes ready, it appends a tab to the fragment's shared list, re-binds the strip to
 * the pager and tells the adapter the count changed. An orientation change only re-binds and
 * refreshes.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

class DataSourceReadyObserver implements Observer
{
    final AssetDataSourceTabsFragment fragment;

    DataSourceReadyObserver(AssetDataSourceTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object param)
    {
        NotificationEvent event = (NotificationEvent)param;

        AdobeInternalNotificationID id = event.getId();
        AdobeInternalNotificationID id2 = AdobeInternalNotificationID.AdobeDataSourceReady;
        boolean RESULT = id == id2;
        if (RESULT)
        {
            Map data = event.getData();
            // The type arrives in the event data under the key DataSourceReady. There is no check
            // for an existing tab of that type, so each notification adds one tab.
            AdobeAssetDataSourceType type = (AdobeAssetDataSourceType) data.get("DataSourceReady");
            TabEntry entry = new TabEntry(fragment);
            entry.title = fragment.getTabTitle(type);
            Bundle bundle = fragment.getArguments();
            entry.fragmentInfo = this.fragment.createTabInfo(type, bundle);
            fragment.tabs.add(entry);
            // Even distribution, set in onCreateView, is turned off from here on.
            fragment.tabLayout.setDistributeEvenly(false);

            // Binding here also covers the case where onCreateView skipped it because there were
            // no tabs.
            fragment.tabLayout.setViewPager(fragment.pager);
            fragment.pagerAdapter.notifyDataSetChanged();

            fragment.tabLayout.forceLayout();
        }

        else
        {
            AdobeInternalNotificationID id3 = event.getId();
            AdobeInternalNotificationID id4 = AdobeInternalNotificationID.AdobeAppOrientationConfigurationChanged;
            boolean RESULT2 = id3 == id4;
            if (RESULT2)
            {

                fragment.tabLayout.setViewPager(fragment.pager);
                fragment.pagerAdapter.notifyDataSetChanged();

                fragment.tabLayout.forceLayout();
            }
        }
    }
}
