// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.widgets.OnMiniControllerChangedListener (not served here).
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.view.View;

import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.OnFailedListener;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public interface OnMiniControllerChangedListener extends OnFailedListener {
    void onPlayPauseClicked(View v)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException;

    void onTargetActivityInvoked(Context context)
            throws TransientNetworkDisconnectionException, NoConnectionException;
}
