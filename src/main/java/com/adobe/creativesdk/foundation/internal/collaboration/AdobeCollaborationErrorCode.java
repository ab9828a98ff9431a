/*
 * Kinds of collaboration failure: statuses 400, 404 and 409 map to the first three, any other to
 * the last.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

public enum AdobeCollaborationErrorCode {
    ADOBE_COLLABORATION_ERROR_BAD_REQUEST,
    ADOBE_COLLABORATION_ERROR_NOT_FOUND,
    ADOBE_COLLABORATION_ERROR_CONFLICT,
    ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE
}
