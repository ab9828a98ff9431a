// Stand-in for the asset-browser SDK's delete-result callback (not in the first commit).
package com.adobe.creativesdk.foundation.internal.operations;

public interface OperationCallback {
    void onDeleteSucceeded();

    void onDeleteFailed();
}
