/*
 * Shows a dialog announcing that a replication target was found, with the target's name in the
 * title, its icon, and one button that dismisses it. Callers pass the name and icon through the
 * setters before showing it. onSaveInstanceState stores both values and onCreateView reads them
 * back after recreation. onResume and onConfigurationChanged size the window so that its sides
 * keep a 13:20 ratio, with the long side running along the screen's long side.
 */
package com.torbetix.lyve.ui;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

public class ReplicationTargetFoundDialog extends DialogFragment {
    private static final String TAG = LyveLog.makeTag(ReplicationTargetFoundDialog.class);

    /**
     * Compared case-insensitively with the target name; on a match, both body texts are replaced
     * with their dedicated strings instead of the layout's defaults.
     */
    private static final String REPLICATION_TARGET_NAME_CONNOR = "Lyve Cloud";

    private static final String STATE_REPLICATION_TARGET_NAME = "replication_target_name";
    private static final String STATE_REPLICATION_TARGET_ICON = "replication_target_icon";

    /**
     * Icon shown when the setter was never called and no saved state holds one.
     */
    private int mReplicationTargetResId = R.drawable.iconv2_server_grad;

    /**
     * Must be set before the view is created, because onCreateView formats it into the title and
     * calls equalsIgnoreCase on it, which throws if it is null.
     */
    private String mReplicationTargetName;

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * In portrait the width is 99% of the screen width, capped at the max-width dimension, and the
     * height is width*20/13. For example, a width of 1080 gives 1069, and 1069*20/13 gives 1644 in
     * integer division. In landscape the height is 96.5% of the screen height, capped, and the
     * width is height*20/13. For example, 1080 gives 1042, and the width becomes 1603.
     */
    private void setSize() {
        int width;
        int height;
        if(ScreenUtils.isPortrait()) {
            width = (int)(ScreenUtils.getWidthInPixels()*0.99);
            width = Math.min(width, getResources().getDimensionPixelSize(R.dimen.powercopy_dialog_max_width));
            height = width * 20/13;
        } else {
            height = (int)(ScreenUtils.getHeightInPixels()*0.965);
            height = Math.min(height, getResources().getDimensionPixelSize(R.dimen.powercopy_dialog_max_height));
            width = height * 20/13;
        }

        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes swap which dimension drives the size, so recompute it. A dialog
        // restored with its activity has none yet here; onResume sizes it.
        if (getDialog() != null) {
            setSize();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        log("onCreateView");

        if (savedInstanceState != null) {
            // The current field values act as defaults, so a bundle without a key keeps what the
            // setters supplied.
            mReplicationTargetName = savedInstanceState.getString(STATE_REPLICATION_TARGET_NAME, mReplicationTargetName);
            mReplicationTargetResId = savedInstanceState.getInt(STATE_REPLICATION_TARGET_ICON, mReplicationTargetResId);
        }

        View view = inflater.inflate(R.layout.dialog_replication_target_found, container);

        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.dialog_title_replication_target_found, mReplicationTargetName));

        if (mReplicationTargetName.equalsIgnoreCase(REPLICATION_TARGET_NAME_CONNOR)) {
            TextView content = (TextView)view.findViewById(R.id.dialog_content);
            content.setText(R.string.dialog_body_replication_target_found_connor);

            TextView secondaryContent = (TextView)view.findViewById(R.id.dialog_secondary_content);
            secondaryContent.setText(R.string.dialog_body_replication_ramp_up);
        }

        // Replication Target Icon
        ImageView replicationTargetIcon = (ImageView) view.findViewById(R.id.replicationTargetIcon);
        replicationTargetIcon.setImageResource(mReplicationTargetResId);

        View button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A window feature can only be requested before the window's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setSize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the recreated fragment can rebuild the same title, body and icon, because the
        // setters are not called again on recreation.
        outState.putString(STATE_REPLICATION_TARGET_NAME, mReplicationTargetName);
        outState.putInt(STATE_REPLICATION_TARGET_ICON, mReplicationTargetResId);
    }

    public void setReplicationTargetIconResId(int replicationTargetIconResId) {
        mReplicationTargetResId = replicationTargetIconResId;
    }

    public void setReplicationTargetName(String name) {
        mReplicationTargetName = name;
    }
}
