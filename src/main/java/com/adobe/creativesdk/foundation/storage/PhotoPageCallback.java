/*
 * Lets implementers receive photo pages by writing onPage alone.
 */
package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

/**
 * A photo page callback under the name onPage.
 */
public interface PhotoPageCallback extends PhotoAssetPageCallback {
    void onPage(ArrayList assets, AdobePhotoPage previousPage, AdobePhotoPage nextPage);

    /**
     * Completes the chain from onCompletion to onPageLoaded to onPage, so producers keep calling
     * onCompletion.
     */
    @Override
    default void onPageLoaded(ArrayList assets, AdobePhotoPage previousPage, AdobePhotoPage nextPage) {
        onPage(assets, previousPage, nextPage);
    }
}
