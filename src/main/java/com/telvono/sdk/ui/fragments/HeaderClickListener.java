package com.telvono.sdk.ui.fragments;

import android.view.View;

/**
 * A click on the copyright dialog's header closes the dialog, reporting the current selection.
 */
class HeaderClickListener implements View.OnClickListener {

    private final CopyrightSettingsDialogFragment fragment;

    HeaderClickListener(CopyrightSettingsDialogFragment copyrightSettingsDialogFragment) {
        this.fragment = copyrightSettingsDialogFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissDialog();
    }
}
