package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.app.FragmentActivity;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

/**
 * The browser fragment as its item views see it. Views hold it weakly and report taps, long
 * presses and pull-to-refresh to it.
 */
public interface AssetBrowserView {

    void requestLoad();

    void refreshSource();

    FragmentActivity getHostActivity();

    /**
     * A tap on a container (folder, collection, package) asks to navigate into it.
     */
    void onCommand(AbstractCommand command);

    /**
     * A tap on an item (file, photo, library selection) asks to open it.
     */
    void onItemSelected(Object item);

    /**
     * A long press on a stored resource asks for its actions.
     */
    void onStorageUpdate(AdobeStorageResource resource);

    /**
     * Pull-to-refresh: reload the items from the server.
     */
    void onRefresh2();
}
