package com.telvono.sdk.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

class CopyrightClickListener implements View.OnClickListener {
    CopyrightClickListener(BehanceSDKPublishProjectDetailsFragment behanceSDKPublishProjectDetailsFragment) {
        fragment = behanceSDKPublishProjectDetailsFragment;
    }

    private final BehanceSDKPublishProjectDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null while the fragment is detached, and instanceof is false for
        // null, so a click then shows nothing.
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            CopyrightSettingsDialogFragment dialog = new CopyrightSettingsDialogFragment();
            dialog.setSelectedCopyright(fragment.selectedCopyright);
            dialog.setListener(fragment.filterDialogListener);
            dialog.show(fragmentManager, "FRAGMENT_TAG_COPYRIGHT_SETTINGS_DIALOG");
        }
    }
}
