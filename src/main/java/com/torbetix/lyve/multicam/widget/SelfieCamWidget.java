/*
 * Builds one list row for a local camera: a grey divider, a line with the camera's name, and a
 * live preview; tapping the row opens the camera activity on that camera. The context passed in
 * must be an Activity, since it is cast to one and used to start the activity.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LocalLyveCam;

public class SelfieCamWidget extends LinearLayout {

	private TextView mLabel;
	private TextView mDesc;
	private CameraPreview mPreview;
	LocalLyveCam mCam;
	Activity mContext;

	/**
	 * Index of the wrapped local camera, the same value sent in the intent when the row is tapped.
	 */
	public int getCamIndex() {
		return mCam.mCamIndex;
	}

	public SelfieCamWidget(final Context context, final ILyveCam camera) {
		super(context);

		mContext = (Activity) context;
		mCam = (LocalLyveCam)camera;

		// AbsListView params because the widget is used as a list row; the height wraps its contents.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

		// A 2-pixel-high, full-width divider at the top separates this row from the one above.
		AbsListView.LayoutParams vp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        View delim = new View(context);
        delim.setBackgroundColor(0xFF777777);
        addView(delim, vp);

        mLabel = new TextView(context);
        mDesc = new TextView(context);
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(HORIZONTAL);
        topLayout.addView(mLabel);
        topLayout.addView(mDesc);

        mLabel.setText(camera.getName() + ": ");

        addView(topLayout);

		mPreview = new CameraPreview(mContext, mCam);
		// The preview fills the row's width at a fixed 200 pixels high.
		addView(mPreview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200));

		setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
            	final Intent intent = new Intent(mContext, LyveCamActivity.class);
            	intent.putExtra("KEY_INDEX_OF_CAMERA_TO_OPEN", mCam.mCamIndex);
            	// FLAG_ACTIVITY_CLEAR_TOP reuses a LyveCamActivity already in the task and closes
            	// any activities above it instead of stacking a new copy.
            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	mContext.startActivity(intent);
            }
        });
	}
}
