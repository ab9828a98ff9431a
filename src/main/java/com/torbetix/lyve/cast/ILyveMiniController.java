package com.torbetix.lyve.cast;

import com.google.android.libraries.cast.companionlibrary.widgets.a_2;

/**
 * Mini controller with extra toggles for video progress and the cast-all control.
 */
public interface ILyveMiniController extends a_2 {
    void setVideoProgressVisible(boolean visible);

    void setCastAllVisible(boolean visible);
}
