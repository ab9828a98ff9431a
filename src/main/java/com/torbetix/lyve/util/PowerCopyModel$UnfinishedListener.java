package com.torbetix.lyve.util;

import android.util.Log;

import com.torbetix.agentlib.NotificationManager;

/**
 * Shared by the three notification types registered in getInstance. Every notification starts a
 * full recount on a new thread, whatever its type.
 */
public class PowerCopyModel$UnfinishedListener extends NotificationManager.NotificationListener {
    private PowerCopyModel mPowerCopyModel;

    public PowerCopyModel$UnfinishedListener(PowerCopyModel powerCopyModel) {
        mPowerCopyModel = powerCopyModel;
    }

    @Override
    public void onNotify(NotificationManager.NotificationType notificationType) {
        Log.d(PowerCopyModel.TAG, "onNotify: " + notificationType);
        mPowerCopyModel.updateUnfinishedCount();
        // For this type, only a log line is added; the recount has already been started above.
        if ( notificationType == NotificationManager.NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED ) {
            Log.d(PowerCopyModel.TAG, "..... There is new info available about REMOTE agent BACKUP .....");
        }
    }
}
