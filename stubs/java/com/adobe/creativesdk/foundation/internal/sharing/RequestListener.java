// Stand-in for the asset-browser SDK's sharing listener (not in the first commit): success or failure.
package com.adobe.creativesdk.foundation.internal.sharing;

public interface RequestListener {
    void onSuccess();

    void onFailure();
}
