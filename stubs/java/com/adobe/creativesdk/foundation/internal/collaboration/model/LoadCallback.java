// Stand-in for the asset-browser SDK's avatar callback (collaboration model, not in the first commit).
package com.adobe.creativesdk.foundation.internal.collaboration.model;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onFailure();
}
