package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * The edit activity's toolbar as the edit fragment drives it.
 */
public interface ToolbarListener {
    void setSelectionStarted(boolean started);

    void onSelectionModeChanged(boolean selecting);

    void onHomePressed();
}
