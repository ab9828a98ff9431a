/*
 * Base fragment for publish project screens that share a custom title bar. onAttach takes the host
 * activity as a PublishProjectCallback. onCreateView inflates the subclass layout and binds the
 * title, back button and action button. Back and action clicks go to that callback until onDetach
 * clears it. Subclasses supply the layout and title resources and may override the view ids, the
 * action label or the click handlers.
 */
package com.telvono.sdk.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.listeners.PublishProjectCallback;

public abstract class TitleBarFragment extends Fragment {
    /**
     * Set in onCreateView before setupTitleBar, and is null before then; bindTitleBar and
     * subclasses look up their views in it.
     */
    protected View rootView;

    // Callback to the Activity
    private PublishProjectCallback callback;

    // Views on the custom title bar
    private View backButton;
    /**
     * Null until bindTitleBar runs, which is why enableActionButton and disableActionButton check
     * it first.
     */
    protected TextView actionButton;
    private TextView titleView;

    private View.OnClickListener createForwardClickListener() {
        return new ForwardClickListener(this);
    }

    private View.OnClickListener createBackClickListener() {
        return new BackClickListener(this);
    }

    /**
     * Needs the fragment to be attached, since the input method service is fetched through
     * getActivity.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected abstract int getLayoutResId();
    protected abstract int getTitleResId();

    /**
     * Hook called from onCreateView once rootView is inflated; the default just binds the title
     * bar.
     */
    protected void setupTitleBar() {
        bindTitleBar();
    }

    /**
     * Each id returned by the get*Id methods must exist in the inflated layout, or findViewById
     * returns null and the following setup calls fail.
     */
    protected void bindTitleBar() {
        titleView = (TextView)rootView.findViewById(getTitleViewId());
        titleView.setText(getTitleResId());

        backButton = rootView.findViewById(getBackButtonId());
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(createBackClickListener());
        actionButton = (TextView)rootView.findViewById(getActionButtonId());
        actionButton.setText(getActionTextResId());
        actionButton.setOnClickListener(createForwardClickListener());
    }

    /**
     * callback is null after onDetach, so these handlers must only run while the fragment is
     * attached.
     */
    protected void onBackClicked() {
        callback.onPublishProjectBackClicked();
    }

    protected void onForwardClicked() {
        callback.onPublishProjectForwardClicked();
    }

    protected int getActionTextResId() {
        return R.string.bsdk_addproject_custom_actionbar_forward_nav_default_txt;
    }

    protected int getBackButtonId() {
        return R.id.bsdkPublishProjectTitlebarBackBtnLayout;
    }

    protected int getActionButtonId() {
        return R.id.bsdkPublishProjectTitlebarActionBtnTxtView;
    }

    protected int getTitleViewId() {
        return R.id.bsdkPublishProjectTitlebarTitleTxtView;
    }

    protected void disableActionButton() {
        if (actionButton != null) {
            actionButton.setEnabled(false);
        }
    }

    protected void enableActionButton() {
        if(actionButton != null) {
            actionButton.setEnabled(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // PublishProjectCallback.
        callback = (PublishProjectCallback)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(getLayoutResId(), container, false);

        setupTitleBar();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }
}
