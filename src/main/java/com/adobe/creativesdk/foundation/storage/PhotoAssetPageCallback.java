package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

/**
 * Receives one page of photo assets with the handles of the pages before and after it (null at the
 * ends). The producer calls onCompletion, which forwards to onPageLoaded.
 */
public interface PhotoAssetPageCallback {
    default void onCompletion(ArrayList assets, AdobePhotoPage previousPage, AdobePhotoPage nextPage) {
        onPageLoaded(assets, previousPage, nextPage);
    }

    void onPageLoaded(ArrayList assets, AdobePhotoPage previousPage, AdobePhotoPage nextPage);
}
