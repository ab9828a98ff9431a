package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeStoragePackage;
import com.adobe.creativesdk.foundation.storage.CompletionCallback;

import java.util.ArrayList;

/** Called when we know what's in a particular product */
class ItemLoadedCallback implements CompletionCallback {
    final PackageListLoader owner;
    final ArrayList page;
    final AdobeStoragePackage loadedItem;

    ItemLoadedCallback(PackageListLoader owner, AdobeStoragePackage item, ArrayList page)
    {
        this.owner = owner;
        this.loadedItem = item;
        this.page = page;
    }

    /**
     * Whichever callback, this one or LoadErrorCallback, brings pageCounter up to the page size
     * commits the page.
     */
    @Override
    public void onCompletion() {

        /* Add to running list as they complete. */
        owner.pendingItems.add(loadedItem);
        owner.pageCounter[0]++;

        /* This checks to make sure we really got back all the items and not just some of them. */
        if (this.page.size() == owner.pageCounter[0])
            owner.commitPage();
    }
}
