// Stand-in for the asset-browser SDK's comment-post listener (comments, not in the first commit).
package com.adobe.creativesdk.foundation.internal.comments;

public interface CommentServiceListener {
    void onCommentAdded(String url);

    void onCommentFailed();
}
