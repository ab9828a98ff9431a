/*
 * Error path for loading one package's metadata within a listed page. It shares the
 * PackageListLoader counter with ItemLoadedCallback. Each failure still counts toward the page
 * size, so the page is committed once every package has either loaded or failed.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

import java.util.ArrayList;

/** Called when there is an error listing a specific product. */
class LoadErrorCallback implements  ErrorCallback {
    final PackageListLoader owner;
    final ArrayList page;

    LoadErrorCallback(PackageListLoader owner, ArrayList page)
    {
        this.owner = owner;
        this.page = page;
    }

    public void handleError(AdobeCSDKException exception) {

        // The failure is counted first so it cannot stall the page. Three packages with one
        // failure still reach a count of 3 and commit.
        owner.pageCounter[0]++;

        PageLoadListener listener = owner.owner.getListener();

        if (exception instanceof AdobeAssetException) {
            AdobeAssetException error = (AdobeAssetException) exception;

            // Other exception types are neither logged nor reported, but they are still counted.
            int code = error.getResponse().getStatusCode();

            // A 404 for a single package is only logged, not reported as an error.
            if (code == 404) {
                Logger.log(Level.ERROR, "AdobeAssetDataSource.loadNextPage",
                        String.format("Failed to load the package metadata: %s", exception.getMessage()));
            } else if (listener != null)
                listener.onLoadError(error);

        }
        // Whichever callback brings the counter up to the page size is the one that triggers
        // commitPage.
        if (this.page.size() == owner.pageCounter[0])
            owner.commitPage();
    }

    @Override
    public void onError(Object exception) {
        handleError((AdobeCSDKException) exception);
    }
}
