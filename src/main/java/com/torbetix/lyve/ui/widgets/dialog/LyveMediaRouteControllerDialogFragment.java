/*
 * Makes the controller dialog fragment build LyveMediaRouteControllerDialog with the CastDialog
 * style instead of the stock controller dialog.
 */
package com.torbetix.lyve.ui.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

import com.torbetix.lyve.R;

/**
 * Media Route Controller Dialog Fragment
 *
 */
public class LyveMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    @Override
    public LyveMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        return new LyveMediaRouteControllerDialog(context, R.style.CastDialog);
    }

}
