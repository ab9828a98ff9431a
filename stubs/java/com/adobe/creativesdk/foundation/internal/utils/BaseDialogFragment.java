// Stand-in for the asset-browser SDK's text-input dialog (utils, not in the first commit): a title, one
// line of input, an error line, a progress bar and two buttons, built in code. Its subclasses use
// several names for the same calls, so each has its aliases. The button and input events go down one
// chain of names (onPositiveButtonClicked, onPositiveAction, onInviteClicked, onCreateClicked; the
// negative and input-changed chains alike): a subclass overrides the name it uses.
package com.adobe.creativesdk.foundation.internal.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseDialogFragment extends DialogFragment {
    private String title;
    private String hint;
    private String positiveText;
    private String negativeText;
    private TextView titleView;
    private EditText input;
    private TextView errorView;
    private ProgressBar progress;
    private Button positive;
    private Button negative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setHint(hint);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        errorView = new TextView(inflater.getContext());
        errorView.setVisibility(View.GONE);
        progress = new ProgressBar(inflater.getContext());
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        negative = new Button(inflater.getContext());
        negative.setText(negativeText);
        negative.setOnClickListener(v -> onNegativeButtonClicked());
        positive = new Button(inflater.getContext());
        positive.setText(positiveText);
        positive.setOnClickListener(v -> onPositiveButtonClicked());
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(titleView);
        root.addView(input);
        root.addView(errorView);
        root.addView(progress);
        root.addView(buttons);
        return root;
    }

    // ---- texts ----

    public void setTitle(String text) {
        title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleText(String text) {
        setTitle(text);
    }

    public void setDialogTitle(String text) {
        setTitle(text);
    }

    public void setHint(String text) {
        hint = text;
        if (input != null) {
            input.setHint(text);
        }
    }

    public void setHintText(String text) {
        setHint(text);
    }

    public void setEditTextHint(String text) {
        setHint(text);
    }

    public void setPositiveText(String text) {
        positiveText = text;
        if (positive != null) {
            positive.setText(text);
        }
    }

    public void setPositiveButtonText(String text) {
        setPositiveText(text);
    }

    public void setNegativeText(String text) {
        negativeText = text;
        if (negative != null) {
            negative.setText(text);
        }
    }

    public void setNegativeButtonText(String text) {
        setNegativeText(text);
    }

    /** The trimmed input, or null when there is none. */
    public String getInputText() {
        String text = input != null ? input.getText().toString().trim() : "";
        return text.isEmpty() ? null : text;
    }

    public String getInput() {
        return getInputText();
    }

    public String getEmail() {
        return getInputText();
    }

    /** Puts the texts set so far on the views, once they exist. */
    public void setupViews() {
        if (titleView != null) {
            titleView.setText(title);
            input.setHint(hint);
            positive.setText(positiveText);
            negative.setText(negativeText);
        }
    }

    /** Stops waiting for the request in progress: the progress goes and the button works again. */
    public void cancelRequest() {
        hideProgress();
        enablePositiveButton();
    }

    /** Clears the input, the error and the progress. */
    public void cleanUp() {
        if (input != null) {
            input.setText("");
        }
        hideError();
        hideProgress();
    }

    // ---- positive button ----

    public void enablePositiveButton() {
        if (positive != null) {
            positive.setEnabled(true);
        }
    }

    public void disablePositiveButton() {
        if (positive != null) {
            positive.setEnabled(false);
        }
    }

    public void enableInviteButton() {
        enablePositiveButton();
    }

    public void disableInviteButton() {
        disablePositiveButton();
    }

    public void enableCreateButton() {
        enablePositiveButton();
    }

    public void disableCreateButton() {
        disablePositiveButton();
    }

    // ---- error and progress ----

    public void showErrorText(String message) {
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorMessage(String message) {
        showErrorText(message);
    }

    public void showError(String message) {
        showErrorText(message);
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void clearError() {
        hideError();
    }

    public void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    // ---- events, one chain of names each ----

    public void onPositiveButtonClicked() {
        onPositiveAction();
    }

    public void onPositiveAction() {
        onInviteClicked();
    }

    public void onInviteClicked() {
        onCreateClicked();
    }

    public void onCreateClicked() {
    }

    public void onNegativeButtonClicked() {
        onNegativeAction();
    }

    public void onNegativeAction() {
        onCancel();
    }

    public void onCancel() {
        onCancelClicked();
    }

    /** The last name of the negative chain: closes the dialog. */
    public void onCancelClicked() {
        dismiss();
    }

    public void onInputChanged() {
        onTextChanged();
    }

    public void onTextChanged() {
        updateInviteButton();
    }

    public void updateInviteButton() {
    }
}
