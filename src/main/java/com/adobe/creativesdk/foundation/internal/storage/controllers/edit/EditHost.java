package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * An activity that hosts the browser while an edit (selection or move destination) is going on.
 */
public interface EditHost {
    boolean isInEditMode();

    EditStateChange getEditState();
}
