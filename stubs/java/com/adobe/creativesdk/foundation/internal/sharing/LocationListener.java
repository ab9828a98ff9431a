// Stand-in for the asset-browser SDK's sharing listener (not in the first commit): the location of a new
// link, or a failure.
package com.adobe.creativesdk.foundation.internal.sharing;

public interface LocationListener {
    void onLocation(String url);

    void onFailure();
}
