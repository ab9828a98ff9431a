/*
 * Pairs a comment request with a flag marking it pending.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import com.adobe.creativesdk.foundation.internal.comments.model.CommentRequest;

public class CommentHolder {
    public CommentRequest request;
    public boolean pending;
}
