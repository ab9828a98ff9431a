package com.telvono.sdk.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvono.sdk.R;
import com.telvono.sdk.enums.BehanceSDKCopyrightOption;
import com.telvono.sdk.google.listview.SectionalListView;
import com.telvono.sdk.ui.adapters.CopyrightAdapter;

public class CopyrightSettingsDialogFragment extends DialogFragment {

    /**
     * Current option: set by setSelectedCopyright before showing, replaced from saved state on
     * recreation and by onCopyrightSelected; stays null if the caller never sets it and nothing
     * was saved.
     */
    private BehanceSDKCopyrightOption selectedCopyright;

    private CopyrightAdapter adapter;

    private CopyrightSettingsListener listener;

    /**
     * Captured in onAttach and used to build the adapter, so onCreateView relies on onAttach
     * having run first, which the fragment lifecycle ensures.
     */
    private Context context;

    private View rootView;

    public CopyrightSettingsDialogFragment() {
    }

    /**
     * Reports the option even when it did not change; a null listener is skipped. getDialog must
     * be non-null here, so this only works while the fragment is shown as a dialog.
     */
    void dismissDialog() {
        if (listener != null) {
            listener.onSelectionChanged(selectedCopyright);
        }
        getDialog().dismiss();
    }

    /**
     * The cast requires the item at position to be a BehanceSDKCopyrightOption. The adapter is
     * refreshed so the new row shows as selected, then dismissDialog also notifies the listener.
     */
    final void onCopyrightSelected(AdapterView adapterView, int position) {
        selectedCopyright = (BehanceSDKCopyrightOption) adapterView.getItemAtPosition(position);
        adapter.setSelectedCopyright(selectedCopyright);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    /**
     * Sets the default(Incoming) selected copyright option
     */
    public void setSelectedCopyright(BehanceSDKCopyrightOption selectedCopyright) {
        this.selectedCopyright = selectedCopyright;
    }

    public void setListener(CopyrightSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the default dialog frame, leaving the look to
        // BsdkFilterDialogTheme and the inflated layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BsdkFilterDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the saved id replaces any value passed through setSelectedCopyright. When
        // fromValue yields null, including when the key is missing and "" is read, the default option
        // is used.
        if (savedInstanceState != null) {
            selectedCopyright = BehanceSDKCopyrightOption.fromValue(savedInstanceState.getString("BUNDLE_KEY_COPYRIGHT_ID", ""));
            if (selectedCopyright == null) {
                selectedCopyright = BehanceSDKCopyrightOption.getDefault();
            }
        }

        rootView = inflater.inflate(R.layout.bsdk_dialog_fragment_copyright_settings, container, false);

        rootView.findViewById(R.id.bsdkPublishProjectCopyrightSettingsDialogHeaderLayout).setOnClickListener(new HeaderClickListener(this));

        SectionalListView sectionalListView = (SectionalListView) rootView.findViewById(R.id.bsdkPublishProjectCopyrightSettingsDialogSectionalListView);
        sectionalListView.setPinnedHeaderView(inflater.inflate(R.layout.bsdk_adapter_publish_project_copyright_settings_item_header, sectionalListView, false));

        // Built after any restore above, so the adapter starts with the restored or default option
        // rather than a stale one.
        adapter = new CopyrightAdapter(context, selectedCopyright);
        sectionalListView.setAdapter(adapter);

        sectionalListView.setOnItemClickListener(new CopyrightItemClickListener(this));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no option is set, which sends the restore path in onCreateView to the
        // default option.
        if (selectedCopyright != null) {
            outState.putString("BUNDLE_KEY_COPYRIGHT_ID", selectedCopyright.getValue());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only on screens flagged bsdk_big_screen is the window sized to the fixed filter dialog
        // dimensions; the null checks cover the fragment being used without a dialog or while
        // detached.
        if (getDialog() != null && getActivity() != null && getActivity().getResources().getBoolean(R.bool.bsdk_big_screen)) {
            int width = getActivity().getResources().getDimensionPixelSize(R.dimen.global_filter_dialog_width);
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.global_filter_dialog_height);
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
