// Stand-in for the asset-browser SDK's avatar loader (collaboration model, not in the first commit): a
// user's picture is the file avatars/<user id>.png of the default cloud's folder.
package com.adobe.creativesdk.foundation.internal.collaboration.model;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.internal.collaboration.avatar.Avatars;

public class AvatarLoader {
    public static void load(String userId, final LoadCallback callback) {
        Avatars.decode(Avatars.fileOf(userId), new Avatars.Result() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
