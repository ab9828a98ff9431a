package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.util.ArrayList;

/**
 * The pages the package viewer shows and the page it opens at. Process-wide, like the library
 * viewer's CollectionState; a viewer rebuilt from saved state gets the last pages back.
 */
public class PackageState {
    private static PackageState instance;
    private static ArrayList lastPages;
    private final ArrayList pages;
    private final int startIndex;

    private PackageState(ArrayList pages, int startIndex) {
        this.pages = pages != null ? pages : new ArrayList();
        this.startIndex = startIndex;
    }

    public static PackageState getInstance() {
        return instance;
    }

    public static void create(ArrayList pages, int startIndex) {
        lastPages = pages;
        instance = new PackageState(pages, startIndex);
    }

    /**
     * Rebuilds the state from the saved start page and announces that it is ready.
     */
    public static void restore(Bundle state) {
        instance = new PackageState(lastPages, state != null ? state.getInt("startindex") : 0);
        NotificationCenter.getInstance().post(new NotificationEvent(AdobeInternalNotificationID.AdobeMobilePackageOneUpControllerInitialized, null));
    }

    public void save(Bundle bundle) {
        bundle.putInt("startindex", this.startIndex);
    }

    public AdobeMultiPageAsset getItem(int position) {
        return position >= 0 && position < this.pages.size() ? (AdobeMultiPageAsset) this.pages.get(position) : null;
    }

    public int getItemCount() {
        return this.pages.size();
    }

    public int getStartIndex() {
        return this.startIndex;
    }
}
