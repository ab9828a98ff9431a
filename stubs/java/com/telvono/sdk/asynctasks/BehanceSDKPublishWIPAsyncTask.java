// Stand-in for the publishing SDK's upload of a work in progress to the publishing service (the
// service and the SDK's server calls are not in the first commit). The service is played on this
// device: the image is copied into the app's files under bsdk_wips/<user id>/, numbered after the
// works already there, and the resulting work in progress is logged.
package com.telvono.sdk.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvono.sdk.dto.BehanceSDKWIPDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BehanceSDKPublishWIPAsyncTask extends AsyncTask<File, Void, BehanceSDKWIPDTO> {
    private static final String TAG = "BehanceSDKPublishWIP";

    private final File userFolder;

    public BehanceSDKPublishWIPAsyncTask(Context context, String userId) {
        userFolder = new File(new File(context.getFilesDir(), "bsdk_wips"), String.valueOf(userId));
    }

    @Override
    protected BehanceSDKWIPDTO doInBackground(File... files) {
        File source = files[0];
        String[] existing = userFolder.list();
        int id = (existing != null ? existing.length : 0) + 1;
        File copy = new File(userFolder, id + "_" + source.getName());
        if (!userFolder.isDirectory() && !userFolder.mkdirs()) {
            Log.e(TAG, "Cannot create " + userFolder);
            return null;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Upload of " + source + " failed", e);
            return null;
        }
        String name = source.getName().replaceFirst("\\.[^.]*$", "");
        BehanceSDKWIPDTO wip = new BehanceSDKWIPDTO(id, name);
        wip.setImageUrl(BehanceSDKWIPDTO.WIPRevisionImageType.THUMBNAIL_SM, "file://" + copy.getAbsolutePath());
        return wip;
    }

    @Override
    protected void onPostExecute(BehanceSDKWIPDTO wip) {
        if (wip != null) {
            Log.i(TAG, "Published work in progress " + wip.getId() + " \"" + wip.getName() + "\"");
        }
    }
}
