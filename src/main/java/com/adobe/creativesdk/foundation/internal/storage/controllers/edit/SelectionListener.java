package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * Host of selectable cells: decides whether taps select and hears about each toggle.
 */
public interface SelectionListener {
    void onItemToggled(int position);

    boolean isSelectionEnabled();
}
