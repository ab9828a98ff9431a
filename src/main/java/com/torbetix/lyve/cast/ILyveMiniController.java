/*
 * Mini controller that can also show or hide video progress and cast-all controls.
 */
package com.torbetix.lyve.cast;

import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

public interface ILyveMiniController extends IMiniController {
    void setVideoProgressVisible(boolean visible);

    void setCastAllVisible(boolean visible);
}
