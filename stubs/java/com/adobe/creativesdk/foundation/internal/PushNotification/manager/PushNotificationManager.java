// Stand-in for the asset-browser SDK's push notification manager (not in the first commit). There is no
// push service here: a resource's unread notifications are the comments of other users in the default
// cloud's comments/<resource id>.json written after the user last read them; those times are kept in
// notifications-read.json.
package com.adobe.creativesdk.foundation.internal.PushNotification.manager;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PushNotificationManager {
    private static final PushNotificationManager instance = new PushNotificationManager();

    public static PushNotificationManager getInstance() {
        return instance;
    }

    private static File root() {
        AdobeCloud cloud = CloudManager.getInstance().getDefaultCloud();
        return cloud != null ? cloud.getRoot() : null;
    }

    private static JSONObject readMarks(File root) {
        File file = new File(root, "notifications-read.json");
        try {
            return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    private static int unread(File comments, long readUntil, String userId) {
        int count = 0;
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(comments.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject comment = list.getJSONObject(i);
                if (comment.optLong("date") > readUntil && !comment.optString("userId").equals(userId)) {
                    count++;
                }
            }
        } catch (IOException | JSONException e) {
            return 0;
        }
        return count;
    }

    /** The unread notifications of one resource. */
    public static synchronized int countFor(String resourceId) {
        File root = root();
        if (root == null || resourceId == null) {
            return 0;
        }
        File comments = new File(root, "comments/" + resourceId + ".json");
        return comments.isFile() ? unread(comments, readMarks(root).optLong(resourceId), SessionManager.getInstance().getUserId()) : 0;
    }

    /** The unread notifications of every resource. */
    public static synchronized int getUnreadCount() {
        File root = root();
        File[] files = root != null ? new File(root, "comments").listFiles((dir, name) -> name.endsWith(".json")) : null;
        int count = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            count += countFor(files[i].getName().substring(0, files[i].getName().length() - ".json".length()));
        }
        return count;
    }

    /** Marks the resource's notifications read (now) or unread again. */
    public synchronized void markNotificationRead(String resourceId, boolean read) {
        File root = root();
        if (root == null || resourceId == null) {
            return;
        }
        JSONObject marks = readMarks(root);
        try {
            if (read) {
                marks.put(resourceId, System.currentTimeMillis());
            } else {
                marks.remove(resourceId);
            }
            Files.write(new File(root, "notifications-read.json").toPath(), marks.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // the mark is not kept; the notifications stay as they were
        }
    }
}
