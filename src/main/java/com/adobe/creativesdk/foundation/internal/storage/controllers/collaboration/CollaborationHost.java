/*
 * Screen-level operations the collaboration list calls back into: selection and progress updates,
 * the loading indicator, reloading collaborators, and supplying the activity and storage.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.app.Activity;

import com.adobe.creativesdk.foundation.storage.AssetCollection;

public interface CollaborationHost {
    void onSelectionChanged();

    void showProgress();

    Activity getActivity();

    void hideProgress();

    void hideLoading();

    void showLoading();

    void refreshCollaborators();

    AssetCollection getStorage();
}
