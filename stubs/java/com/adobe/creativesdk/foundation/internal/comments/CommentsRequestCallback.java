// Stand-in for the asset-browser SDK's comment-list callback (comments, not in the first commit).
package com.adobe.creativesdk.foundation.internal.comments;

import com.adobe.creativesdk.foundation.internal.comments.model.CommentsResult;

public interface CommentsRequestCallback {
    void onCommentsLoaded(CommentsResult result);

    void onCommentsLoadFailed();
}
