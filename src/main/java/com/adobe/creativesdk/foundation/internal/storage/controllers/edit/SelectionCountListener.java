package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * Told how many items the user has picked.
 */
public interface SelectionCountListener {
    void onSelectionCleared();

    void onSingleItemSelected();

    void onSelectionCountChanged(int count);
}
