/*
 * Receives broadcasts and turns the toggle-playback, disconnect and stop action strings, plus
 * media-button key presses, into calls on the shared cast manager singleton. When a manager call
 * throws, it logs the error and starts a service in the app's own package with a matching action
 * string. Nothing happens on Kindle Fire devices, when no manager instance is available, or when
 * the intent carries no action.
 */
package com.torbetix.lyve.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.util.DeviceUtils;

/**
 * A class that supports receiving Cast-related intent from external clients. For
 * example, when a user is listening or watching a cast session and
 * hits the "STOP" button, we will receive that.
 */
public class LyveCastIntentReceiver extends BroadcastReceiver {
    /**
     * Shared by both the platform Log calls and the LogUtils calls below.
     */
    private static final String TAG = "lyve-cast";

    /**
     * Handles toggle playback, disconnect, stop and media button intents by forwarding
     * them to the cast manager.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // This receiver ignores all intents on Kindle devices.
        if (DeviceUtils.isKindleFire()) {
            Log.d(TAG, "Running on Kindle device, ignoring intent.");
            return;
        }

        // The receiver keeps no state of its own, so each broadcast fetches the singleton again;
        // without it there is nothing to forward to.
        LyveCastManager castManager = LyveCastManager.getInstance();
        if (null == castManager) {
            return;
        }

        String action = intent.getAction();
        // This guard is needed because every branch below calls equals on the action.
        if (action == null) {
            return;
        }

        if (action.equals("com.torbetix.lyve.action.toggleplayback")) {
            try {
                if (null != castManager) {
                    LogUtils.LOGD(TAG, "Toggling playback via CastManager");
                    castManager.togglePlayback();
                } else {
                    LogUtils.LOGD(TAG, "Toggling playback via NotificationService");
                    startService(context, "com.torbetix.lyve.action.toggleplayback");
                }
            } catch (Exception e) {
                // If togglePlayback throws, the same action is handed to the service so the
                // request still reaches a handler.
                LogUtils.LOGE(TAG, "onReceive(): Failed to toggle playback", e);
                startService(context, "com.torbetix.lyve.action.toggleplayback");
            }
        } else if (action.equals("com.torbetix.lyve.action.disconnect")) {
            try {
                if (null != castManager) {
                    LogUtils.LOGD(TAG, "Calling disconnect from intent");
                    castManager.disconnect();
                } else {
                    startService(context, "com.torbetix.lyve.action.stop");
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onReceive(): Failed to disconnect application", e);
                // A failed disconnect falls back to the stop action rather than to a disconnect
                // action.
                startService(context, "com.torbetix.lyve.action.stop");
            }
        } else if (action.equals("com.torbetix.lyve.action.stop")) {
            try {
                if (castManager != null) {
                    LogUtils.LOGD(TAG, "Calling stopApplication from intent");
                    castManager.stop();
                } else {
                    startService(context, "com.torbetix.lyve.action.stop");
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onReceive(): Failed to stop application", e);
                startService(context, "com.torbetix.lyve.action.stop");
            }
        } else if(action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent keyEvent = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // Only key-down events are handled, so one press and release of the button toggles
            // playback once rather than twice.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                // Key codes other than play/pause fall through the switch and are ignored.
                switch(keyEvent.getKeyCode()){
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        try {
                            castManager.togglePlayback();
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "onReceive(): Failed to toggle playback", e);
                            startService(context, "com.torbetix.lyve.action.toggleplayback");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Setting the package makes the intent resolve only within this app, so the action string can
     * only start a service declared in this package.
     */
    private void startService(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }


}
