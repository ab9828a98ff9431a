/*
 * Orders storage packages by modification date, newest first, for PackageListLoader.commitPage.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeStoragePackage;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Comparator;
import java.util.Date;

/** Custom comparator that knows how to sort the loaded files. */
class DateDescendingComparator implements Comparator<AdobeStorageResource> {
    final PackageListLoader owner;

    DateDescendingComparator(PackageListLoader loader)
    {
        this.owner = loader;
    }

    @Override
    public int compare(AdobeStorageResource lhs, AdobeStorageResource rhs)
    {
        return compareDates(lhs, rhs);
    }

    public int compareDates(AdobeStorageResource lhs,  AdobeStorageResource rhs)
    {
        AdobeStoragePackage leftAsset = (AdobeStoragePackage) lhs;
        Date lhsDate = leftAsset.getModificationDate();
        AdobeStoragePackage rightAsset = (AdobeStoragePackage)rhs;
        Date rhsDate = rightAsset.getModificationDate();
        // The arguments are swapped to give descending order. If lhs was modified before rhs, the
        // result is positive and rhs sorts first. Both arguments must be AdobeStoragePackage
        // instances with non-null modification dates.
        return rhsDate.compareTo(lhsDate);
    }
}
