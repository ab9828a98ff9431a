/*
 * Receives the result of a next-page request for an AdobeStorageDataSource and writes it into that
 * source's fields. onPage either drops the page when a reload is pending, or appends it to
 * allItems, posts a page-loaded notification and re-applies the search query. onError, and
 * onFailure through it, report the page as cancelled to the listener. Every path clears
 * filesLoading.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.PageResultCallback;

import java.util.ArrayList;

class NextPageCallback implements PageResultCallback
{
    final AdobeStorageDataSource owner;
    NextPageCallback(AdobeStorageDataSource o)
    {
        super();
        owner = o;
    }

    public void onError(AdobeAssetException exception)
    {
        // Clearing the flag on error means the loading state does not stay set after a failed
        // page.
        owner.filesLoading = false;
        DataSourceListener listener = owner.getListener();
        if (listener != null)
        {
            listener.onNextPageCancelled();
        }
    }

    @Override
    public void onPage(ArrayList items, int pageSize)
    {
        if (owner.filesReloadPending)
        {
            // A reload is pending; drop this page
            DataSourceListener listener = owner.getListener();
            if (listener != null)
            {
                listener.onNextPageCancelled();
            }
            // The pending flag is used up by a single dropped page, so the next page that arrives
            // is appended normally.
            owner.filesReloadPending = false;
            owner.filesLoading = false;
        }
        else {
            // Update the data source
            owner.allItems.addAll(items);
            // filteredItems becomes the same list object as allItems, which drops any earlier
            // filtered view before the search query is re-applied below.
            owner.filteredItems = owner.allItems;
            NotificationEvent dataLoaded = new
                    NotificationEvent(AdobeInternalNotificationID.AdobeStorageDataSourceDidLoadNewPageNotification, null);
            com.adobe.creativesdk.foundation.internal.notification.NotificationCenter.getDefault().postNotification(dataLoaded);
            owner.filesLoading = false;
            owner.setSearchQuery(owner.searchQuery);
        }
    }

    @Override
    public void onFailure (Object exception)
    {
        // The generic failure object is cast to AdobeAssetException; any other type throws
        // ClassCastException here.
        onError ((AdobeAssetException) exception);
    }
}
