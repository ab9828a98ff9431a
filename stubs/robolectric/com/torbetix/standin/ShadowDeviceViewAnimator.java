package com.torbetix.standin;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host piece: ViewAnimator as a device runs it. Robolectric's own shadow keeps the shown child
 * apart from the framework's field, so ViewSwitcher.getNextView(), and with it
 * ImageSwitcher.setImageDrawable(), always takes the same child whatever is shown. Nothing is
 * shadowed here: the framework's code runs.
 */
@Implements(ViewAnimator.class)
public class ShadowDeviceViewAnimator extends ShadowViewGroup {
}
