/*
 * Keeps a process-wide selection of photo assets in a static HashMap keyed by asset id, together
 * with a multiselect flag and a version counter. Each add, remove or clear bumps the version and
 * posts a count-change notification. Leaving multiselect mode clears the selection first, then
 * posts a mode-change notification. getSelectedAssets creates the map lazily, and the other query
 * and update methods go through it.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoSelectionRegistry {

    static boolean multiselectMode = false;
    static boolean locked = false;
    static HashMap selectedAssets = null;

    /**
     * Starts at -1, so the first change makes it 0. A caller holding an older value can tell that
     * the selection has changed since it read it.
     */
    static int version = -1;

    static public HashMap getSelectedAssets() {
        if (selectedAssets == null) {
            selectedAssets = new HashMap();
        }
        return selectedAssets;
    }

    static public boolean isMultiselectMode() {
        return multiselectMode;
    }

    static public void setMultiselectMode(boolean mode) {
        if (multiselectMode != mode) {
            // Only the change from on to off clears the selection, so turning multiselect on keeps
            // any existing entries. Setting the current mode again posts nothing.
            if (multiselectMode && !mode) {
                clearSelection();
            }
            multiselectMode = mode;

            // Post notification that mode changed
            NotificationEvent notification = new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageSelectedAssetMultiselectModeDidChangeNotification, null);
            NotificationCenter.getDefault().postNotification(notification);
        }
    }

    public static int getVersion() {
        return version;
    }

    private static void bumpVersion() {
        version += 1;
    }

    static public ArrayList getSelectedList() {
        // Copies the values into a new list, so later changes to the map do not show in the
        // returned list.
        return new ArrayList(getSelectedAssets().values());
    }

    static public int getSelectedCount() {
        return getSelectedAssets().size();
    }

    static public boolean isAssetSelected(AdobePhotoAsset asset) {
        // The lookup is by id, so a different instance with the same id counts as selected.
        return getSelectedAssets().containsKey(asset.getId());
    }

    static public void addAsset(AdobePhotoAsset asset) {
        if (asset != null) {
            // Adding an id that is already present replaces the entry but still bumps the version
            // and posts a notification.
            PhotoSelectionRegistry.bumpVersion();
            getSelectedAssets().put(asset.getId(), asset);

            // Post notification of change
            NotificationEvent notification = new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, null);
            NotificationCenter.getDefault().postNotification(notification);
        }
    }

    static public void removeAsset(AdobePhotoAsset asset) {
        if (asset != null) {
            PhotoSelectionRegistry.bumpVersion();
            // Removing an id that is not present still bumps the version and posts a notification.
            getSelectedAssets().remove(asset.getId());

            // Post notification of change
            NotificationEvent notification = new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, null);
            NotificationCenter.getDefault().postNotification(notification);
        }
    }

    static public void clearSelection() {
        // Replaces the map instead of emptying it, so a map returned earlier by getSelectedAssets
        // keeps its old entries.
        selectedAssets = new HashMap();
        PhotoSelectionRegistry.bumpVersion();
        NotificationEvent notification = new NotificationEvent(
                AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, null);
        NotificationCenter.getDefault().postNotification(notification);
    }
}
