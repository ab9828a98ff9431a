// Stand-in for com.adobe.creativesdk.foundation.ErrorCallback of the asset-browser SDK's core (not in the
// first commit): the failure callback of an asynchronous call. Callers use two names for the one call; an
// implementer overrides one and the other forwards to it.
package com.adobe.creativesdk.foundation;

public interface ErrorCallback {
    default void onError(Object error) {
        onFailure(error);
    }

    default void onFailure(Object error) {
        onError(error);
    }
}
