// Part of the stand-in for the asset-browser SDK's avatar loaders (not in the first commit): decodes a
// picture file on a worker thread and reports on the main thread (null when it cannot be read).
package com.adobe.creativesdk.foundation.internal.collaboration.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;

import java.io.File;

public class Avatars {
    public interface Result {
        void onBitmap(Bitmap bitmap);
    }

    /** The picture file of a user in the default cloud, or null without a user or a cloud. */
    public static File fileOf(String userId) {
        AdobeCloud cloud = CloudManager.getInstance().getDefaultCloud();
        return userId != null && cloud != null ? new File(cloud.getRoot(), "avatars/" + userId.replaceAll("[^A-Za-z0-9@._-]", "_") + ".png") : null;
    }

    public static void decode(final File file, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            main.post(() -> result.onBitmap(bitmap));
        }, "avatar").start();
    }
}
