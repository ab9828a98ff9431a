// Stand-in for the asset-browser SDK's avatar callback (not in the first commit).
package com.adobe.creativesdk.foundation.internal.collaboration.avatar;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onAvatarLoaded(Bitmap bitmap);

    void onAvatarFailed();
}
