/*
 * Supplies the chooser dialog for route selection: a stock MediaRouteChooserDialog built with the
 * CastDialog style, with its routes refreshed before it is returned.
 */
package com.torbetix.lyve.ui.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.app.MediaRouteChooserDialogFragment;

import com.torbetix.lyve.R;

/**
 * Media Route Chooser Dialog Fragment
 *
 */
public class LyveMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        MediaRouteChooserDialog dialog = new MediaRouteChooserDialog(context, R.style.CastDialog);
        dialog.refreshRoutes();
        return dialog;
    }
}
