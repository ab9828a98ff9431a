package com.torbetix.lyve.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torbetix.lyve.copystatus.CopyStatusToaster;

/**
 * Refreshes the copy status toast when a network state broadcast is received.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkStateReceiver";
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // If there is no toaster instance, there is no toast to refresh, so the broadcast is
        // ignored.
        CopyStatusToaster copyStatusToaster = CopyStatusToaster.getInstance();

        if (copyStatusToaster != null){
            // Exceptions are logged and swallowed so that a failed refresh cannot crash the
            // receiver.
            try {
                copyStatusToaster.updateToast();
            } catch (Exception e) {
                Log.e(TAG, "updateToast error : "+e.getMessage());
                //Ignore the exceptions on the callback
            }
        }

    }
}
