// Stand-in for the publishing SDK's request for the signed-in user's works in progress (the
// service is not in the first commit). It reads the works that BehanceSDKPublishWIPAsyncTask keeps
// in the app's files under bsdk_wips/<access token>/<work id>/, in id order: each work's name from its
// details and its latest revision as the thumbnail.
package com.telvono.sdk.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvono.sdk.dto.BehanceSDKWIPDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BehanceSDKGetWIPsAsyncTask extends AsyncTask<Void, Void, List<BehanceSDKWIPDTO>> {
    private final File userFolder;

    public BehanceSDKGetWIPsAsyncTask(Context context, String accessToken) {
        userFolder = userFolder(context, accessToken);
    }

    @Override
    protected List<BehanceSDKWIPDTO> doInBackground(Void... params) {
        return list(userFolder);
    }

    static File userFolder(Context context, String accessToken) {
        return new File(new File(context.getFilesDir(), "bsdk_wips"), String.valueOf(accessToken));
    }

    static List<BehanceSDKWIPDTO> list(File userFolder) {
        List<BehanceSDKWIPDTO> wips = new ArrayList<>();
        File[] folders = userFolder.listFiles();
        for (File folder : folders != null ? folders : new File[0]) {
            if (folder.getName().matches("\\d+")) {
                wips.add(read(folder));
            }
        }
        Collections.sort(wips, (a, b) -> Integer.compare(a.getId(), b.getId()));
        return wips;
    }

    static BehanceSDKWIPDTO read(File folder) {
        Properties details = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, "details.properties"))) {
            details.load(in);
        } catch (IOException e) {
            // a work published without details has no name
        }
        BehanceSDKWIPDTO wip = new BehanceSDKWIPDTO(Integer.parseInt(folder.getName()), details.getProperty("name", ""));
        String[] revisions = folder.list((dir, name) -> name.startsWith("revision_"));
        if (revisions != null && revisions.length > 0) {
            Arrays.sort(revisions, (a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
            wip.setImageUrl(BehanceSDKWIPDTO.WIPRevisionImageType.THUMBNAIL_SM,
                    "file://" + new File(folder, revisions[revisions.length - 1]).getAbsolutePath());
        }
        return wip;
    }
}
