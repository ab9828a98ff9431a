// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.widgets.IMiniController (not served here).
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.net.Uri;

public interface IMiniController {
    void setIcon(Uri uri);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setPlaybackStatus(int state, int idleReason);

    void setVisibility(int visibility);

    void setOnMiniControllerChangedListener(OnMiniControllerChangedListener listener);

    void setStreamType(int streamType);
}
