/*
 * Keeps a process-wide selection of multi-page assets in a static HashMap keyed by asset id, with
 * multiselect and lock flags and a version counter. Each add, remove or clear bumps the version
 * and posts a count-change notification. Turning off multiselect or unlocking clears the selection
 * before the flag changes. The mode change also posts its own notification, while the lock change
 * posts only the one from clearSelection. getSelectedAssets creates the map lazily.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedAssetRegistry {

    static boolean multiselectMode = false;
    static boolean locked = false;
    static HashMap selectedAssets = null;

    /**
     * Starts at 1, and each add, remove or clear adds one.
     */
    static int version = 1;

    static public HashMap getSelectedAssets() {
        if (selectedAssets == null) {
            selectedAssets = new HashMap();
        }
        return selectedAssets;
    }

    static public boolean isLocked() {
        return locked;
    }

    static public boolean isMultiselectMode() {
        return multiselectMode;
    }

    static public void setMultiselectMode(boolean mode) {
        if (multiselectMode != mode) {
            // Only the change from on to off clears the selection; setting the current mode again
            // does nothing and posts nothing.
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

    static public boolean isAssetSelected(AdobeMultiPageAsset asset) {
        // The lookup is by id, so a different instance with the same id counts as selected.
        return getSelectedAssets().containsKey(asset.getId());
    }

    static public void addAsset(AdobeMultiPageAsset asset) {
        if (asset != null) {
            // An id that is already present is replaced, and the version still bumps and a
            // notification is still posted.
            SelectedAssetRegistry.bumpVersion();
            getSelectedAssets().put(asset.getId(), asset);

            // Post notification of change
            NotificationEvent notification = new NotificationEvent(
                    AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, null);
            NotificationCenter.getDefault().postNotification(notification);
        }
    }

    static public void removeAsset(AdobeMultiPageAsset asset) {
        if (asset != null) {
            // Removing an id that is not present still bumps the version and posts a notification.
            SelectedAssetRegistry.bumpVersion();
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
        SelectedAssetRegistry.bumpVersion();
        NotificationEvent notification = new NotificationEvent(
                AdobeInternalNotificationID.AdobeStorageSelectedAssetAssetCountChangeNotification, null);
        NotificationCenter.getDefault().postNotification(notification);
    }

    /**
     * The flag is only stored and read here; addAsset and removeAsset do not check it. Locking
     * posts nothing, while unlocking clears the selection and posts the count-change notification.
     */
    static public void setLocked(boolean lock) {
        if (locked != lock) {
            // if currently locked and not locking (unlocking)
            if (locked && !lock) {
                clearSelection();
            }
            locked = lock;
        }
    }
}
