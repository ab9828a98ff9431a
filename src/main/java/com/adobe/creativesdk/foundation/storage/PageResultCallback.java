package com.adobe.creativesdk.foundation.storage;

import java.util.ArrayList;

/**
 * Receives one page of a folder listing with the folder's total count. The producer calls onPage or
 * onFailure; they forward to onPageLoaded and onError, the names some implementers use.
 */
public interface PageResultCallback {
    default void onPage(ArrayList items, int total) {
        onPageLoaded(items, total);
    }

    default void onPageLoaded(ArrayList items, int total) {
    }

    default void onFailure(Object error) {
        onError(error);
    }

    default void onError(Object error) {
    }
}
