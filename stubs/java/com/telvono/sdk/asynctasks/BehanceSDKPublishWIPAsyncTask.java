// Stand-in for the publishing SDK's upload of a work in progress to the publishing service (the
// service and the SDK's server calls are not in the first commit). The service is played on this
// device, in the app's files under bsdk_wips/<access token>/<work id>/ (the token names the user):
// a new work gets the next free id and the details given (name, creative fields, licence), and each
// upload adds a revision there (the image, turned as the user turned it) and its cropped cover.
package com.telvono.sdk.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.telvono.sdk.dto.BehanceSDKWIPDTO;
import com.telvono.sdk.project.modules.ImageModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class BehanceSDKPublishWIPAsyncTask extends AsyncTask<ImageModule, Void, BehanceSDKWIPDTO> {
    private static final String TAG = "BehanceSDKPublishWIP";

    private final File userFolder;
    private final int wipId;
    private final Properties details;
    private final Bitmap cover;

    /**
     * A wipId of 0 or less starts a new work, with the details; details and cover may be null.
     */
    public BehanceSDKPublishWIPAsyncTask(Context context, String accessToken, int wipId, Properties details, Bitmap cover) {
        userFolder = BehanceSDKGetWIPsAsyncTask.userFolder(context, accessToken);
        this.wipId = wipId;
        this.details = details;
        this.cover = cover;
    }

    @Override
    protected BehanceSDKWIPDTO doInBackground(ImageModule... images) {
        ImageModule image = images[0];
        int id = wipId;
        if (id <= 0) {
            for (BehanceSDKWIPDTO wip : BehanceSDKGetWIPsAsyncTask.list(userFolder)) {
                id = Math.max(id, wip.getId());
            }
            id++;
        }
        File folder = new File(userFolder, String.valueOf(id));
        String[] revisions = folder.list((dir, name) -> name.startsWith("revision_"));
        File revision = new File(folder, "revision_" + ((revisions != null ? revisions.length : 0) + 1) + ".jpg");
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            if (image.getQuarterTurns() == 0) {
                copy(image.getFile(), revision);
            } else {
                Bitmap turned = ImageModule.turned(BitmapFactory.decodeFile(image.getFile().getAbsolutePath()), image.getQuarterTurns());
                try (OutputStream out = new FileOutputStream(revision)) {
                    turned.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            }
            if (cover != null) {
                try (OutputStream out = new FileOutputStream(new File(folder, "cover.png"))) {
                    cover.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (details != null && wipId <= 0) { // a revision of a work keeps the work's details
                try (OutputStream out = new FileOutputStream(new File(folder, "details.properties"))) {
                    details.store(out, null);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Upload of " + image.getFile() + " failed", e);
            return null;
        }
        return BehanceSDKGetWIPsAsyncTask.read(folder);
    }

    private static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
