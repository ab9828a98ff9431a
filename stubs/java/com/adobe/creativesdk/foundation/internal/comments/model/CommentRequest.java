// Stand-in for the asset-browser SDK's comment (comments model, not in the first commit), read from the
// comment records {"id","userId","name","date","content","avatarUrl"}.
package com.adobe.creativesdk.foundation.internal.comments.model;

import org.json.JSONObject;

public class CommentRequest {
    private final JSONObject json;

    public CommentRequest(JSONObject json) {
        this.json = json;
    }

    /** The comment's id. */
    public String getId() {
        return json.optString("id", null);
    }

    public String getCommentId() {
        return getId();
    }

    /** The author's name. */
    public String getName() {
        return json.optString("name", null);
    }

    /** When it was written, in milliseconds since 1970. */
    public long getDate() {
        return json.optLong("date");
    }

    public String getContent() {
        return json.optString("content", null);
    }

    public String getAvatarUrl() {
        return json.optString("avatarUrl", null);
    }
}
