/*
 * Receives the parsed invite list, which may be null, or an error.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import java.util.ArrayList;

public interface CollaborationListResultCallback extends CollaborationErrorCallback {
    void onList(ArrayList invites);
}
