// Stand-in for the asset-browser SDK's comment list (comments model, not in the first commit).
package com.adobe.creativesdk.foundation.internal.comments.model;

import java.util.ArrayList;

public class CommentsResult {
    private final ArrayList<CommentRequest> comments;

    public CommentsResult(ArrayList<CommentRequest> comments) {
        this.comments = comments;
    }

    public ArrayList<CommentRequest> getComments() {
        return comments;
    }
}
