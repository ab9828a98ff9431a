package com.telvono.sdk.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.enums.BehanceSDKCopyrightOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Publish-flow screen for the project details: two detail panels, one open at a time, and the
 * creative fields and copyright rows, each of which opens its dialog.
 */
public class BehanceSDKPublishProjectDetailsFragment extends TitleBarFragment {

    BehanceSDKCopyrightOption selectedCopyright = BehanceSDKCopyrightOption.getDefault();
    /**
     * Replaced as a whole by onCreativeFieldsSelected rather than edited in place.
     */
    List selectedCreativeField = new ArrayList();
    final FilterDialogListener filterDialogListener = new FilterDialogListener();

    private View firstDetailsPanel;
    private View secondDetailsPanel;
    private TextView creativeFieldsView;
    private TextView copyrightView;

    @Override
    protected int getLayoutResId() {
        return R.layout.bsdk_dialog_fragment_publish_project_details;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bsdk_add_content_project_publish_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        firstDetailsPanel = view.findViewById(R.id.bsdkPublishProjectDetailsFirstPanel);
        secondDetailsPanel = view.findViewById(R.id.bsdkPublishProjectDetailsSecondPanel);
        creativeFieldsView = (TextView) view.findViewById(R.id.bsdkPublishProjectPublishFragmentCreativeFields);
        copyrightView = (TextView) view.findViewById(R.id.bsdkPublishProjectPublishFragmentCopyrightSettings);

        view.findViewById(R.id.bsdkPublishProjectDetailsFirstHeader).setOnClickListener(new PublishDetailsFirstClickListener(this));
        view.findViewById(R.id.bsdkPublishProjectDetailsSecondHeader).setOnClickListener(new PublishDetailsSecondClickListener(this));
        creativeFieldsView.setOnClickListener(new CreativeFieldsClickListener(this));
        copyrightView.setOnClickListener(new CopyrightClickListener(this));
        // Fills in the summary rows from the current fields, which covers a recreated view and any
        // choice made before it existed.
        showSelections();
        return view;
    }

    public String getProjectName() {
        return ((TextView) firstDetailsPanel).getText().toString();
    }

    public BehanceSDKCopyrightOption getSelectedCopyright() {
        return selectedCopyright;
    }

    public List getSelectedCreativeFields() {
        return selectedCreativeField;
    }

    /**
     * The two panels behave like an accordion: opening one hides the other.
     */
    void onFirstDetailsClicked() {
        firstDetailsPanel.setVisibility(View.VISIBLE);
        secondDetailsPanel.setVisibility(View.GONE);
    }

    void onSecondDetailsClicked() {
        firstDetailsPanel.setVisibility(View.GONE);
        secondDetailsPanel.setVisibility(View.VISIBLE);
    }

    private void showSelections() {
        // A dialog's callback can arrive before onCreateView or after the fragment is detached.
        // The value is then only stored, and it is shown later.
        if (copyrightView == null || getActivity() == null) {
            return;
        }
        copyrightView.setText(selectedCopyright != null ? selectedCopyright.getLabel(getActivity()) : null);
        // Shown joined with a comma and a space. For example, the list Art, Design displays as
        // "Art, Design".
        creativeFieldsView.setText(TextUtils.join(", ", selectedCreativeField));
    }

    /**
     * Takes the choices made in the copyright and creative-field dialogs.
     */
    class FilterDialogListener implements CopyrightSettingsListener, CreativeFieldsFilterDialog.CreativeFieldsFilterListener {

        @Override
        public void onSelectionChanged(BehanceSDKCopyrightOption copyrightOption) {
            // Stored before redrawing, so getSelectedCopyright() returns the new choice even if
            // the view is not up.
            selectedCopyright = copyrightOption;
            showSelections();
        }

        @Override
        public void onCreativeFieldsSelected(List creativeFields) {
            // Takes the dialog's list itself. CreativeFieldsFilterDialog passes its own working
            // copy.
            selectedCreativeField = creativeFields;
            showSelections();
        }
    }
}
