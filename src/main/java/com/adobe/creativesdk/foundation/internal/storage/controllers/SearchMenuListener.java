/*
 * Reacts to the search action view opening and closing. It sets or clears the fragment's
 * globalSearchActive flag, hides or restores the menu's other items and calls the fragment's
 * search hooks. Global search opened and closed notifications are posted only while the fragment
 * is navigable, that is with no collection or with the root collection.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

class SearchMenuListener implements MenuItemCompat.OnActionExpandListener
{
    final SearchPresenter owner;

    final EditText searchText;
    final Menu menu;
    final SearchView searchView;

    SearchMenuListener(SearchPresenter owner, EditText searchText, Menu menu, SearchView searchView)
    {
        this.owner = owner;
        this.searchText = searchText;
        this.menu = menu;
        this.searchView = searchView;
    }

    /**
     * The closed notification is sent only if search was active and the fragment is navigable, but
     * the flag is cleared in either case. The query is then emptied without submitting and the
     * view is left expanded. Returning true lets the collapse proceed.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem)
    {
        if( this.owner.fragment.globalSearchActive && this.owner.fragment.isNavigable() )
        {
            NotificationCenter.getInstance().postNotification(new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageUxAssetBrowserGlobalSearchBarClosed, null));
            this.owner.fragment.globalSearchActive = false;
        }
        else if( this.owner.fragment.globalSearchActive )
        {
            this.owner.fragment.globalSearchActive = false;
        }

        this.owner.fragment.restoreMenuItems(menu);
        this.owner.fragment.onSearchCollapsed();
        this.searchView.setQuery("", false);
        this.searchView.setIconified(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem)
    {
        // The flag is set before the navigable check, so it is true even inside a subfolder, where
        // focus and the opened notification are skipped.
        this.owner.fragment.globalSearchActive = true;

        if( this.owner.fragment.isNavigable() )
        {
            searchText.requestFocus();
            NotificationCenter.getInstance().postNotification(new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageUxAssetBrowserGlobalSearchBarOpened,
                    null));
        }

        this.owner.fragment.hideMenuItems(menu);
        this.owner.fragment.onSearchExpanded();
        return true;
    }
}
