package com.torbetix.lyve.multicam.widget;

import com.torbetix.lyve.multicam.camera.ILyveCam;

/**
 * The settings dialog without a filter: every camera parameter is listed as a control.
 */
public class AdvancedPropertiesDialogFragment extends BasicPropertiesDialogFragment {

    public AdvancedPropertiesDialogFragment() {
        mTitleString = "Advanced Camera Settings";
    }

    public void setCamera(ILyveCam camera) {
        setCamera(camera, null);
    }
}
