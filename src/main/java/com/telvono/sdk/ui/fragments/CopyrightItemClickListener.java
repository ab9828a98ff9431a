package com.telvono.sdk.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a click on a copyright option row to the dialog.
 */
class CopyrightItemClickListener implements AdapterView.OnItemClickListener {

    private final CopyrightSettingsDialogFragment fragment;

    CopyrightItemClickListener(CopyrightSettingsDialogFragment copyrightSettingsDialogFragment) {
        this.fragment = copyrightSettingsDialogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the adapter view and the position are passed on. The row view and the id are
        // dropped.
        fragment.onCopyrightSelected(parent, position);
    }
}
