/*
 * Shows a text message in a dialog: newInstance puts the text in the fragment's arguments,
 * onCreateView builds a plain TextView from them, and once the view exists a layout listener is
 * attached whose calls to onDialogLayout resize the dialog window.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows the message given as the "message" argument. Once laid out, the dialog window
 * takes the size of its content.
 */
public class MessageFragment extends DialogFragment {

    /**
     * The text is kept in the arguments rather than in a field, so a recreated fragment is rebuilt
     * with the same message.
     */
    public static MessageFragment newInstance(CharSequence message) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // With no arguments the TextView is given null and shows no text.
        text.setText(getArguments() != null ? getArguments().getCharSequence("message") : null);
        return text;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new MessageFragmentLayoutListener(this));
    }

    void onDialogLayout(int width, int height) {
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        // A size of zero or less, or no dialog window yet, leaves the window as it is; for example
        // a 0 by 0 size before measuring is skipped.
        if (window != null && width > 0 && height > 0) {
            window.setLayout(width, height);
        }
    }
}
