// Stand-in for the asset-browser SDK's comment service (comments, not in the first commit). The comments
// of a resource are kept in comments/<resource id>.json of its cloud's folder, oldest first. Only a
// signed-in user can comment, and only on a resource with an id; own comments can be deleted. Work runs
// on a worker thread and is reported on the main thread.
package com.adobe.creativesdk.foundation.internal.comments;

import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.internal.collaboration.avatar.Avatars;
import com.adobe.creativesdk.foundation.internal.comments.model.CommentRequest;
import com.adobe.creativesdk.foundation.internal.comments.model.CommentsResult;
import com.adobe.creativesdk.foundation.internal.operations.OperationCallback;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

public class CommentService {
    private static final Object lock = new Object();

    private final AdobeStorageResource asset;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CommentService(AdobeStorageResource asset) {
        this.asset = asset;
    }

    /** The comment file of a resource in its cloud, or null when it has no id or cloud. */
    public static File fileOf(AdobeStorageResource resource) {
        return resource != null && resource.getCloud() != null && resource.getResourceId() != null
                ? new File(resource.getCloud().getRoot(), "comments/" + resource.getResourceId() + ".json") : null;
    }

    static JSONArray read(File file) throws IOException, JSONException {
        return file != null && file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    private static void write(File file, JSONArray comments) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), comments.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void addComment(final String text, final CommentServiceListener listener) {
        final AdobeAuthUserProfile user = SessionManager.getInstance().getUserProfile();
        final File file = fileOf(asset);
        new Thread(() -> {
            String url = null;
            if (user != null && file != null && text != null && !text.trim().isEmpty()) {
                synchronized (lock) {
                    try {
                        JSONArray comments = read(file);
                        String id = UUID.randomUUID().toString();
                        File avatar = Avatars.fileOf(user.getId());
                        comments.put(new JSONObject().put("id", id).put("userId", user.getId()).put("name", user.getName())
                                .put("date", System.currentTimeMillis()).put("content", text.trim())
                                .put("avatarUrl", avatar != null ? avatar.getPath() : ""));
                        write(file, comments);
                        url = asset.getPath() + "#comment-" + id;
                    } catch (IOException | JSONException e) {
                        url = null;
                    }
                }
            }
            final String added = url;
            main.post(() -> {
                if (added != null) {
                    listener.onCommentAdded(added);
                } else {
                    listener.onCommentFailed();
                }
            });
        }, "comments").start();
    }

    public void loadComments(final CommentsRequestCallback callback) {
        final File file = fileOf(asset);
        new Thread(() -> {
            ArrayList<CommentRequest> list = null;
            if (file != null) {
                synchronized (lock) {
                    try {
                        JSONArray comments = read(file);
                        list = new ArrayList<>();
                        for (int i = 0; i < comments.length(); i++) {
                            list.add(new CommentRequest(comments.getJSONObject(i)));
                        }
                    } catch (IOException | JSONException e) {
                        list = null;
                    }
                }
            }
            final ArrayList<CommentRequest> loaded = list;
            main.post(() -> {
                if (loaded != null) {
                    callback.onCommentsLoaded(new CommentsResult(loaded));
                } else {
                    callback.onCommentsLoadFailed();
                }
            });
        }, "comments").start();
    }

    public void deleteComment(final String commentId, final OperationCallback callback) {
        final AdobeAuthUserProfile user = SessionManager.getInstance().getUserProfile();
        final File file = fileOf(asset);
        new Thread(() -> {
            boolean deleted = false;
            if (user != null && file != null) {
                synchronized (lock) {
                    try {
                        JSONArray comments = read(file);
                        for (int i = 0; i < comments.length() && !deleted; i++) {
                            JSONObject comment = comments.getJSONObject(i);
                            if (comment.optString("id").equals(commentId) && user.getId().equals(comment.optString("userId"))) {
                                comments.remove(i);
                                write(file, comments);
                                deleted = true;
                            }
                        }
                    } catch (IOException | JSONException e) {
                        deleted = false;
                    }
                }
            }
            final boolean done = deleted;
            main.post(() -> {
                if (done) {
                    callback.onDeleteSucceeded();
                } else {
                    callback.onDeleteFailed();
                }
            });
        }, "comments").start();
    }
}
