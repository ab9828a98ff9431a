/*
 * Orders storage resources by case-insensitive description so Collections.sort can use it. The
 * sort direction is read on every comparison from the owning callback's data source sort strategy.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Comparator;

class NameComparator implements Comparator {

    final PageLoadCallback owner;

    NameComparator(PageLoadCallback p) {
        owner = p;
    }

    public int compareByName(AdobeStorageResource o1,AdobeStorageResource o2) {

        // Any state other than ascending, including null, sorts from Z to A.
        AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState = owner.owner.sortStrategy.sortState;

        if (sortState == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_ASCENDING)
            return o1.getDescription().toLowerCase().compareTo(o2.getDescription().toLowerCase());
        else
            return o2.getDescription().toLowerCase().compareTo(o1.getDescription().toLowerCase());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByName((AdobeStorageResource) obj1, (AdobeStorageResource) obj2);
    }
}
