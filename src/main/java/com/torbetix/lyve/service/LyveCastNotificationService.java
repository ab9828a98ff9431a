package com.torbetix.lyve.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.google.android.libraries.cast.companionlibrary.utils.PreferenceAccessor;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.util.LyveLog;

/**
 * A service to provide status bar Notifications when we are casting.
 */
public class LyveCastNotificationService extends Service {

    static final String TAG = LyveLog.makeTag(LyveCastNotificationService.class);
    private static final int NOTIFICATION_ID = 1;
    public static final String ACTION_VISIBILITY = "com.torbetix.lyve.action.notificationvisibility";
    public static final String ACTION_STOP = "com.torbetix.lyve.action.stop";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.torbetix.lyve.action.toggleplayback";
    public static final String ACTION_DISCONNECT = "com.torbetix.lyve.action.disconnect";

    private Notification mNotification;
    private boolean mVisible;
    private boolean mIsPlaying;
    LyveCastManager mCastManager;
    VideoCastConsumerImpl mConsumer;
    boolean mLoading;
    boolean mDestroyed;
    /** The last command that came while loading; it runs once loading has finished. */
    Intent mWhileLoading;
    Class mTargetActivity;
    private PreferenceAccessor mPreferenceAccessor;

    /**
     * Set once per instance. On releases before Ice Cream Sandwich the notification gets no button
     * intents, and ACTION_TOGGLE_PLAYBACK and ACTION_STOP are ignored.
     */
    boolean mIsIcsOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound, so every command
        // arrives through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.LOGD(TAG, "onCreate()");
        mPreferenceAccessor = new PreferenceAccessor(this);
        new LoadTask(this).execute();
        // Setting the flag after execute still comes before onPostExecute clears it, because
        // onPostExecute runs on the main thread only after onCreate has returned.
        mLoading = true;
    }

    @Override
    public void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy was called");
        mDestroyed = true;
        // Both fields are assigned together in LoadTask.onPostExecute. If the service is destroyed
        // before loading finishes they are still null and nothing is unregistered.
        if (null != mCastManager && null != mConsumer) {
            mCastManager.removeVideoCastConsumer(mConsumer);
            mCastManager = null;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.LOGD(TAG, "onStartCommand");
        if (null == intent) {
            LogUtils.LOGD(TAG, "onStartCommand(): Intent was null");
        } else if (mLoading) {
            LogUtils.LOGD(TAG, "Still loading, command kept until loaded.");
            mWhileLoading = intent;
        } else {
            String action = intent.getAction();
            if (ACTION_TOGGLE_PLAYBACK.equals(action) && mIsIcsOrAbove) {
                LogUtils.LOGD(TAG, "onStartCommand(): Action: ACTION_TOGGLE_PLAYBACK");
                togglePlayback();
            } else if (ACTION_STOP.equals(action) && mIsIcsOrAbove) {
                LogUtils.LOGD(TAG, "onStartCommand(): Action: ACTION_STOP");
                stopApplication();
            } else if (ACTION_VISIBILITY.equals(action)) {
                mVisible = intent.getBooleanExtra("visible", false);
                LogUtils.LOGD(TAG, "onStartCommand(): Action: ACTION_VISIBILITY " + mVisible);
                // startForeground needs a notification, so a request to become visible before any
                // notification was built ends in stopForeground instead. The status refresh first
                // rebuilds mNotification from the current playback state.
                if (mVisible && mNotification != null) {
                    onRemoteMediaPlayerStatusUpdated(mCastManager.getPlaybackStatus());
                    startForeground(NOTIFICATION_ID, mNotification);
                } else {
                    stopForeground(true);
                }
            } else {
                LogUtils.LOGD(TAG, "onStartCommand(): Action: none");
            }
        }
        // If the process is killed, the last delivered intent is handed back on restart.
        return START_REDELIVER_INTENT;
    }

    /*
     * Tries to stop casting
     */
    private void stopApplication() {
        try {
            LogUtils.LOGD(TAG, "Calling stopApplication");
            mCastManager.disconnect();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to disconnect application", e);
        }
        // The service stops even when disconnect threw.
        stopSelf();
    }

    /*
     * Plays or Pauses the media
     */
    private void togglePlayback() {
        try {
            mCastManager.togglePlayback();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to toggle the playback", e);
        }
    }

    /**
     * Removes the existing notification.
     */
    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * (Re)Creates and posts the notification.
     */
    private void setupNotification(MediaInfo info) {
        // With no remote media information, the current notification and foreground state are left
        // as they are.
        if (null != info) {
            try {
                build(info, mIsPlaying);
            } catch (CastException e) {
                LogUtils.LOGE(TAG, "Failed to set notification for " + info.toString(), e);
            } catch (TransientNetworkDisconnectionException e) {
                LogUtils.LOGE(TAG, "Failed to set notification for " + info.toString(), e);
            } catch (NoConnectionException e) {
                LogUtils.LOGE(TAG, "Failed to set notification for " + info.toString(), e);
            }
            // While hidden, the rebuilt notification is only kept, and it is posted later when
            // ACTION_VISIBILITY asks for it.
            if (mVisible && mNotification != null) {
                startForeground(NOTIFICATION_ID, mNotification);
            }
        }
    }

    /*
     * Builds the RemoteViews for the notification and the notification itself
     */
    private RemoteViews build(MediaInfo mediaInfo, boolean isPlaying)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        Bundle mediaWrapper = Utils.mediaInfoToBundle(mediaInfo);
        // Falls back to MainActivity when no target activity could be read from preferences.
        if (null == mTargetActivity) {
            mTargetActivity = MainActivity.class;
        }

        Intent contentIntent = new Intent(this, mTargetActivity);
        contentIntent.putExtra("media", mediaWrapper);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(mTargetActivity);
        stackBuilder.addNextIntent(contentIntent);
        if (stackBuilder.getIntentCount() > 1) {
            stackBuilder.editIntentAt(1).putExtra("media", mediaWrapper);
        }
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews mNotificationView;
        mNotificationView = new RemoteViews(getPackageName(), R.layout.multizone_catalog_notification);

        if (mIsIcsOrAbove) {
            addPendingIntents(mNotificationView, isPlaying, mediaInfo);
        }

        Bitmap thumbnail = mCastManager.getLastCastThumbnail();
        if (thumbnail != null) {
            mNotificationView.setImageViewBitmap(R.id.album_art, thumbnail);
        }
        mNotificationView.setTextViewText(R.id.text_last_cast_date, mCastManager.getLastCastDateTaken());
        mNotificationView.setTextViewText(R.id.text_last_cast_device, getResources().getString(R.string.notification_casting_to, mCastManager.getDeviceName()));

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setContent(mNotificationView)
                .setAutoCancel(false)
                .setOngoing(true);

        mNotification = notBuilder.build();
        // Assigning contentView directly makes the posted notification carry this custom layout.
        mNotification.contentView = mNotificationView;

        return mNotificationView;
    }

    private void addPendingIntents(RemoteViews mNotificationView, boolean isPlaying, MediaInfo mediaInfo) {
        Intent playPauseIntent = new Intent(ACTION_TOGGLE_PLAYBACK);
        playPauseIntent.setPackage(getPackageName());
        // All three broadcasts use request code 0, but their actions differ, so each button gets
        // its own PendingIntent.
        PendingIntent pendingPlayPauseIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, 0);

        Intent stopIntent = new Intent(ACTION_STOP);
        stopIntent.setPackage(getPackageName());
        PendingIntent pendingStopIntent = PendingIntent.getBroadcast(this, 0, stopIntent, 0);

        Intent disconnectIntent = new Intent(ACTION_DISCONNECT);
        disconnectIntent.setPackage(getPackageName());
        PendingIntent pendingDisconnectIntent = PendingIntent.getBroadcast(this, 0, disconnectIntent, 0);

        mNotificationView.setOnClickPendingIntent(R.id.play_pause_button, pendingPlayPauseIntent);
        mNotificationView.setOnClickPendingIntent(R.id.stop_button, pendingStopIntent);
        mNotificationView.setOnClickPendingIntent(R.id.disconnect_button, pendingDisconnectIntent);

        // The icon shows what a tap would do: stop for a playing live stream, pause for other
        // playing media, play otherwise.
        if (isPlaying) {
            // stream type 2: live stream
            if (mediaInfo.getStreamType() == 2) {
                mNotificationView.setImageViewResource(R.id.play_pause_button, R.drawable.ic_hardware_stop_notification);
            } else {
                mNotificationView.setImageViewResource(R.id.play_pause_button, R.drawable.ic_hardware_pause_notification);
            }
        } else {
            mNotificationView.setImageViewResource(R.id.play_pause_button, R.drawable.ic_hardware_play_notification);
        }
    }

    /**
     * Rebuilds or drops the notification for a playback status code. Buffering counts as not
     * playing, so the button shows play. Idle keeps the notification only when the cast manager
     * says the remote UI should stay visible. Unknown drops foreground and its notification. Any
     * other code changes nothing.
     */
    final void onRemoteMediaPlayerStatusUpdated(int mediaStatus) {
        LogUtils.LOGD(TAG, "onRemoteMediaPlayerMetadataUpdated() reached with status: " + mediaStatus);
        try {
            switch (mediaStatus) {
                case 2: // playing
                    mIsPlaying = true;
                    setupNotification(mCastManager.getRemoteMediaInformation());
                    break;
                case 3: // paused
                    mIsPlaying = false;
                    setupNotification(mCastManager.getRemoteMediaInformation());
                    break;
                case 1: // idle
                    mIsPlaying = false;
                    if (mCastManager.shouldRemoteUiBeVisible(mediaStatus, mCastManager.getIdleReason())) {
                        setupNotification(mCastManager.getRemoteMediaInformation());
                    } else {
                        stopForeground(true);
                    }
                    break;
                case 4: // buffering
                    mIsPlaying = false;
                    setupNotification(mCastManager.getRemoteMediaInformation());
                    break;
                case 0: // unknown
                    mIsPlaying = false;
                    stopForeground(true);
                    break;
                default:
                    break;
            }
        } catch (TransientNetworkDisconnectionException e) {
            LogUtils.LOGE(TAG, "Failed to update the playback status due to network issues", e);
        } catch (NoConnectionException e) {
            LogUtils.LOGE(TAG, "Failed to update the playback status due to network issues", e);
        }
    }

    // ------------------ Loading the data (asynchronously) --------------------//
    class LoadTask extends AsyncTask<Void, Void, CastConfig> {
        final LyveCastNotificationService service;

        LoadTask(LyveCastNotificationService service) {
            this.service = service;
        }

        @Override
        protected CastConfig doInBackground(Void... params) {
            return service.readPersistedData();
        }

        @Override
        protected void onPostExecute(CastConfig config) {
            if (service.mDestroyed) {
                return;
            }
            // This may be null if the stored class name could not be loaded. build() then falls
            // back to MainActivity.
            service.mTargetActivity = config.getTargetActivity();
            String applicationId = config.getApplicationId();
            String dataNamespace = config.getDataNamespace();

            service.mCastManager = LyveCastManager.initialize(service,
                    applicationId, service.mTargetActivity, dataNamespace);
            // A reconnect is attempted only when there is no live connection, so an existing
            // session is reused.
            if (!service.mCastManager.isConnected()) {
                service.mCastManager.reconnectSessionIfPossible();
            }

            service.mConsumer = new VideoCastConsumerImpl() {

                @Override
                public void onApplicationDisconnected(int errorCode) {
                    LogUtils.LOGD(TAG, "onApplicationDisconnected() was reached");
                    // Ends the service when the cast application disconnects. onDestroy then
                    // unregisters this consumer.
                    service.stopSelf();
                }

                /*
                 * Receives the media status update and passes it on to the service
                 */
                @Override
                public void onRemoteMediaPlayerStatusUpdated() {
                    // Reads the status again from the manager rather than from the callback, so
                    // the service always acts on the current value.
                    int mediaStatus = service.mCastManager.getPlaybackStatus();
                    service.onRemoteMediaPlayerStatusUpdated(mediaStatus);
                }
            };
            service.mCastManager.addVideoCastConsumer(service.mConsumer);
            // Cleared last, after the manager and consumer are in place, so commands accepted from
            // now on find mCastManager set.
            service.mLoading = false;
            if (service.mWhileLoading != null) {
                service.onStartCommand(service.mWhileLoading, 0, 0);
            }
        }
    }

    /**
     * Reads the configuration settings from the SharedPreferences and returns a
     * new {@link CastConfig} object.
     */
    final CastConfig readPersistedData() {
        String activityName;
        CastConfig config = new CastConfig();
        config.setApplicationId(mPreferenceAccessor.getStringFromPreference(
                "application-id"));
        activityName = mPreferenceAccessor.getStringFromPreference(
                "cast-activity-name");
        config.setDataNamespace(mPreferenceAccessor.getStringFromPreference(
                "cast-custom-data-namespace"));
        try {
            if (null != activityName) {
                config.setTargetActivity(Class.forName(activityName));
            } else {
                config.setTargetActivity(MainActivity.class);
            }
        } catch (ClassNotFoundException e) {
            LogUtils.LOGE(TAG, "Failed to find the targetActivity class", e);
        }

        return config;
    }

    // ---------- inner class for persisting configuration settings ------------//

    static class CastConfig {

        private String mDataNamespace;
        private Class mTargetActivity;
        private String mApplicationId;

        /**
         * @return the applicationID
         */
        public String getApplicationId() {
            return mApplicationId;
        }

        /**
         * @return the dataNamespace
         */
        public String getDataNamespace() {
            return mDataNamespace;
        }

        /**
         * @return the targetActivity
         */
        public Class getTargetActivity() {
            return mTargetActivity;
        }

        public void setApplicationId(String applicationId) {
            mApplicationId = applicationId;
        }

        public void setDataNamespace(String dataNamespace) {
            mDataNamespace = dataNamespace;
        }

        public void setTargetActivity(Class targetActivity) {
            mTargetActivity = targetActivity;
        }

    }
}
