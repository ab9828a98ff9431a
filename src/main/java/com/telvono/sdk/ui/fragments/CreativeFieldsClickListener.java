/*
 * Opens the creative fields filter dialog on click, allowing at most three selections, preloaded
 * with the details fragment's current selection and wired to its filter dialog listener.
 */
package com.telvono.sdk.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

class CreativeFieldsClickListener implements View.OnClickListener {

    CreativeFieldsClickListener(BehanceSDKPublishProjectDetailsFragment behanceSDKPublishProjectDetailsFragment) {
        fragment = behanceSDKPublishProjectDetailsFragment;
    }

    private final BehanceSDKPublishProjectDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has a null activity, and instanceof is false for null, so no dialog
        // is shown then.
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            CreativeFieldsFilterDialog dialog = new CreativeFieldsFilterDialog();
            dialog.setMaxSelections(3);
            dialog.setSelectedCreativeFields(fragment.selectedCreativeField);
            dialog.setListener(fragment.filterDialogListener);
            dialog.show(fragmentManager, "FRAGMENT_TAG_CREATIVE_FIELDS_FILTER_DIALOG");
        }

    }
}
