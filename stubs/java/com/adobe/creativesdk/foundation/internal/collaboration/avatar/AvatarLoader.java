// Stand-in for the asset-browser SDK's avatar loader (not in the first commit): loadAvatar reads a
// picture file by its path ("file:" addresses too); loadUserAvatar the signed-in user's
// avatars/<user id>.png in the default cloud.
package com.adobe.creativesdk.foundation.internal.collaboration.avatar;

import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

import java.io.File;

public class AvatarLoader {
    public static void loadAvatar(String url, final LoadCallback callback) {
        String path = url != null && url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        Avatars.decode(path != null ? new File(path) : null, new Avatars.Result() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onAvatarLoaded(bitmap);
                } else {
                    callback.onAvatarFailed();
                }
            }
        });
    }

    public static void loadUserAvatar(AdobeAuthUserProfile profile, final com.adobe.creativesdk.foundation.internal.collaboration.loading.LoadCallback callback) {
        Avatars.decode(Avatars.fileOf(profile != null ? profile.getId() : null), new Avatars.Result() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }
}
