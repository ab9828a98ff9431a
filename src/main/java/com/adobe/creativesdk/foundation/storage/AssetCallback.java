package com.adobe.creativesdk.foundation.storage;

/**
 * Receives a download. The producer calls onProgress, then onBytesReceived with the data (or
 * onComplete(data)), onError or onCancellation. Implementers use different names for the data
 * call: onBytesReceived forwards to onSuccess, which forwards to onCompletion, so overriding any one
 * of them receives the data; onError likewise forwards to onFailure.
 */
public interface AssetCallback<T, E> {
    default void onProgress(double progress) {
    }

    default void onComplete() {
    }

    @SuppressWarnings("unchecked")
    default void onComplete(Object data) {
        onBytesReceived((T) data);
    }

    default void onBytesReceived(T data) {
        onSuccess(data);
    }

    default void onSuccess(Object data) {
        onCompletion(data);
    }

    default void onCompletion(Object data) {
    }

    default void onError(E error) {
        onFailure(error);
    }

    default void onFailure(Object error) {
    }

    default void onCancellation() {
    }
}
