package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * Told when an edit dialog closes, whatever the outcome.
 */
public interface DismissListener {
    void onDismiss();
}
