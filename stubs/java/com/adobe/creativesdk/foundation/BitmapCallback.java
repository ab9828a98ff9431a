// Stand-in for com.adobe.creativesdk.foundation.BitmapCallback of the asset-browser SDK's core (not in the
// first commit): the success callback of an asynchronous call. Callers use three names for the one call;
// an implementer overrides one of them and the other two forward to it.
package com.adobe.creativesdk.foundation;

public interface BitmapCallback {
    default void onCompletion(Object data) {
        onSuccess(data);
    }

    default void onSuccess(Object data) {
        onResult(data);
    }

    default void onResult(Object data) {
        onCompletion(data);
    }
}
