// Stand-in for the asset-browser SDK's picture-load callback (not in the first commit).
package com.adobe.creativesdk.foundation.internal.collaboration.loading;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed();
}
