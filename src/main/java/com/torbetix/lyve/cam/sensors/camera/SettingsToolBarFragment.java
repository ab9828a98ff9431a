/*
 * Shows a settings bar with two toggle icons, a rule-of-thirds grid and a level, whose clicks ask
 * the preview fragment to flip the matching overlay and then set the icon from the returned state.
 * The preview fragment is looked up by id when this fragment attaches. An orientation listener
 * created at the same point counter-rotates both icons, and it is enabled only between onResume
 * and onPause. The starting icon state is read from PieRenderer when the view is built, and
 * setVisible shows or removes the whole bar.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.util.LyveLog;

public class SettingsToolBarFragment extends Fragment {
    public static final String TAG = LyveLog.makeTag(SettingsToolBarFragment.class);

    private boolean isLandscape;
    private CameraOrientationListener orientationListener;

    /**
     * Set in onAttach from the fragment manager and used by both click handlers without a check,
     * so a fragment with id previewFragment must already exist when this one attaches.
     */
    CameraSurfaceHolderFragment previewFragment;

    ImageView mGridView;
    ImageView mLevelView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach()");

        // get the living camera preview fragment
        this.previewFragment = (CameraSurfaceHolderFragment) getFragmentManager().findFragmentById(R.id.previewFragment);

        this.orientationListener = new CameraOrientationListener(activity) {
            float angle = Float.MAX_VALUE;
            private Handler handler = new Handler();
            private Runnable rotate = new Runnable() {
                @Override
                public void run() {
                    // Reads angle when the runnable runs, not when it was posted, so a delayed run
                    // applies the latest stored angle.
                    mGridView.setRotation(angle);
                    mLevelView.setRotation(angle);
                }
            };
            @Override
            protected void processOrientationChange(int newOrientation) {
                // Turns the device orientation into a counter-rotation so the icons stay upright,
                // e.g. 90 becomes 270 degrees; 0 gives 360, which draws the same as 0.
                float newAngle = 360 - newOrientation;
                if (angle != newAngle) {
                    handler.removeCallbacks(rotate);
                    // Float.MAX_VALUE marks that no angle has been applied yet, so the first
                    // reading rotates at once. Later changes wait 500 ms, and removeCallbacks
                    // drops any pending rotation, so quick swings settle on the last angle only.
                    if (angle == Float.MAX_VALUE) {
                        handler.post(rotate);
                    } else {
                        handler.postDelayed(rotate, 500);
                    }
                    angle = newAngle;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_bar, container, false);

        mGridView = (ImageView) view.findViewById(R.id.rule_of_thrids);
        mGridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the bar is fully transparent (alpha 0), so an invisible
                // bar cannot toggle overlays.
                if (getView().getAlpha() > 0.0f) {
                // The returned boolean is the overlay's new on/off state, and the icon is set from
                // it rather than flipped locally.
                if (previewFragment.onThirdsGridSelection()) {
                    mGridView.setImageResource(R.drawable.settings_grid_on);
                } else {
                    mGridView.setImageResource(R.drawable.settings_grid_off);
                }
                }
            }
        });

        mLevelView = (ImageView) view.findViewById(R.id.leveler);
        mLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView().getAlpha() > 0.0f) {
                if (previewFragment.onLevelSelection()) {
                    mLevelView.setImageResource(R.drawable.settings_level_on);
                } else {
                    mLevelView.setImageResource(R.drawable.settings_level_off);
                }
                }
            }
        });

        // Icons start from PieRenderer's current draw flags, so a recreated view matches the
        // overlays already in effect.
        if (PieRenderer.isDrawGrid())
            mGridView.setImageResource(R.drawable.settings_grid_on);
        else
            mGridView.setImageResource(R.drawable.settings_grid_off);

        if (PieRenderer.isDrawLevel())
            mLevelView.setImageResource(R.drawable.settings_level_on);
        else
            mLevelView.setImageResource(R.drawable.settings_level_off);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops orientation callbacks while paused; onResume enables them again, so the two calls
        // must stay paired.
        this.orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.orientationListener.enable();

        //transition settings bar
        getView().setTranslationX(getView().getWidth() + 10);
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (visible)
            getView().setVisibility(View.VISIBLE);
        else
            getView().setVisibility(View.GONE);
    }

}
