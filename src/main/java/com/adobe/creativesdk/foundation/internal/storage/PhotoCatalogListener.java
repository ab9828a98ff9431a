/*
 * The callbacks cover the catalog itself once loaded, updates, start and finish, cancel and reset,
 * and three failure kinds (failure, warning, error), each carrying an AdobeCSDKException.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;

/**
 * Listener for the progress of loading an AdobePhotoCatalog.
 */
public interface PhotoCatalogListener
{
    void onStart();

    void onFinish();

    void onFailure(AdobeCSDKException exception);

    void onWarning(AdobeCSDKException exception);

    void onCatalogLoaded(AdobePhotoCatalog catalog);

    void onUpdate();

    void onCancel();

    void onReset();

    void onError(AdobeCSDKException ex);
}
