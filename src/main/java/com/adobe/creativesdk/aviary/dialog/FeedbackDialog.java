/*
 * Title-less dialog fragment built from a feedback layout. Clicking button1 opens a support web
 * page through a view intent, any other click dismisses the dialog, and a text view shows a
 * version label.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aviary.android.feather.sdk.R;

public class FeedbackDialog extends DialogFragment implements View.OnClickListener {

	public FeedbackDialog() {}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://support.vendor.example/"));
			startActivity(intent);
		}
		else {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A theme of 0 lets DialogFragment pick its default theme for the chosen style.
		int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing attachToRoot false is required because the fragment framework adds the returned
		// view to its container itself.
		View root = inflater.inflate(R.layout.com_adobe_image_editor_feedback_dialog, container, false);
		root.findViewById(R.id.button1).setOnClickListener(this);
		((TextView) root.findViewById(android.R.id.text1)).setText(getString(R.string.feather_version) + " 4.1.1");
		return root;
	}
}
