// Stand-in for com.adobe.creativesdk.foundation.CompletionCallback of the asset-browser SDK's core (not in
// the first commit): the result of an asynchronous call.
package com.adobe.creativesdk.foundation;

public interface CompletionCallback<T> {
    void onCompletion(T result);
}
