/*
 * Inflates the common error layout and writes messages into its message text view. onCreateView
 * stores the parent container, not the inflated view, so showError searches that container and
 * does nothing before onCreateView has run or when the view is absent.
 */
package com.adobe.creativesdk.foundation.internal.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.auth.R;

public class ErrorViewFragment extends Fragment {

    ViewGroup container = null;

    public void showError(String message) {
        if (container == null)
            return;

        TextView textView = (TextView) container.findViewById(R.id.adobe_common_view_error_message);
        if (textView != null)
            textView.setText(message.toCharArray(), 0, message.length());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adobe_common_errorview, container, false);
        this.container = container;
        return view;
    }
}
