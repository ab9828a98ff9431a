/*
 * Callbacks a list row uses to reach its adapter. They supply the context and storage, toggle
 * loading and progress, remove an item and track the selected position.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.content.Context;

import com.adobe.creativesdk.foundation.storage.AssetCollection;

public interface AdapterHost {
    Context getContext();

    AssetCollection getStorage();

    void hideLoading();

    void hideProgress();

    void removeItem(int i);

    int getSelected();

    void setSelected(int i);

    void showLoading();
}
