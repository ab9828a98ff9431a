/*
 * Hands the media router this package's chooser and controller fragments, so both route dialogs
 * use the CastDialog style and the controller shows the custom cast view.
 */
package com.torbetix.lyve.ui.widgets.dialog;

import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

/**
 * Media Route Dialog Factory
 *
 */
public class LyveMediaRouteDialogFactory extends MediaRouteDialogFactory {

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new LyveMediaRouteChooserDialogFragment();
    }

    @Override
    public LyveMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new LyveMediaRouteControllerDialogFragment();
    }
}
