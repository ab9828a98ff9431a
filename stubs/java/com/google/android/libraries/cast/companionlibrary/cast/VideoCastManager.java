// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager
// (not served here). Selecting a media route (a cast receiver device switched on in the local network)
// launches the receiver application on that device; media, data messages and playback commands go to the
// device, and its status updates reach the consumers and mini controllers on the main thread. The calls that
// need a receiver throw NoConnectionException while none is connected, as the library does.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteDialogFactory;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastReceiverDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.google.android.libraries.cast.companionlibrary.utils.PreferenceAccessor;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.google.android.libraries.cast.companionlibrary.widgets.OnMiniControllerChangedListener;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks the one selected receiver device and its session, copies the device's media and player
 * state into fields on each status update posted to the main thread, and passes changes on to the
 * registered consumers and mini controllers; playback calls first check for a session, then
 * forward to the device.
 */
public class VideoCastManager implements OnMiniControllerChangedListener {
    private static final String TAG = "VideoCastManager";
    public static final String PREFS_KEY_APPLICATION_ID = "application-id";
    public static final String PREFS_KEY_CAST_ACTIVITY_NAME = "cast-activity-name";
    public static final String PREFS_KEY_CAST_CUSTOM_DATA_NAMESPACE = "cast-custom-data-namespace";
    public static final String EXTRA_MEDIA = "media";

    protected Context mContext;
    protected String mDeviceName;
    protected String mSessionId;
    private final Class<?> mTargetActivity;
    private final String mDataNamespace;
    private final Set<VideoCastConsumerImpl> mConsumers =
            Collections.synchronizedSet(new LinkedHashSet<VideoCastConsumerImpl>());
    private final Set<IMiniController> mMiniControllers =
            Collections.synchronizedSet(new HashSet<IMiniController>());
    private int mCapabilities;
    private final String mApplicationId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private CastReceiverDevice mDevice;
    private MediaInfo mRemoteMediaInfo;
    private MediaInfo mMetadataTold; // the media whose metadata the consumers were last told of
    private int mState = MediaStatus.PLAYER_STATE_IDLE;
    /**
     * Never assigned after this, so mini controllers always get IDLE_REASON_NONE, whereas the
     * library takes the idle reason from each status update.
     */
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;

    private final CastReceiverDevice.Listener mDeviceListener = new CastReceiverDevice.Listener() {
        @Override
        public void onStatusUpdated(final CastReceiverDevice device) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (device == mDevice) {
                        onRemoteMediaPlayerStatusUpdated();
                    }
                }
            });
        }
    };

    protected VideoCastManager(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        mContext = context.getApplicationContext();
        mTargetActivity = targetActivity;
        mDataNamespace = dataNamespace;
        mApplicationId = applicationId;
        MediaRouter.getInstance(mContext).addCallback(new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                onDeviceSelected(route.getDevice());
            }
        });
        PreferenceAccessor preferences = new PreferenceAccessor(mContext);
        preferences.saveStringToPreference(PREFS_KEY_APPLICATION_ID, applicationId);
        preferences.saveStringToPreference(PREFS_KEY_CAST_ACTIVITY_NAME,
                targetActivity != null ? targetActivity.getName() : null);
        preferences.saveStringToPreference(PREFS_KEY_CAST_CUSTOM_DATA_NAMESPACE, dataNamespace);
    }

    /**
     * Only stores the flags; nothing here reads them, whereas the library turns on the chosen
     * features.
     */
    public void enableFeatures(int capabilities) {
        mCapabilities = capabilities;
    }

    /**
     * Hands the dialog factory to the item's MediaRouteActionProvider, whose button shows while a
     * receiver is reachable.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null && MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider) {
            MediaRouteDialogFactory factory = getMediaRouteDialogFactory();
            if (factory != null) {
                ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(item)).setDialogFactory(factory);
            }
        }
        return item;
    }

    /**
     * A route was selected: launches the receiver application on its device.
     */
    public void onDeviceSelected(CastReceiverDevice device) {
        if (mDevice != null && mDevice != device) {
            mDevice.stopApplication();
        }
        mDevice = device;
        mDeviceName = device.getName();
        mSessionId = device.launch(mApplicationId, mDeviceListener);
        onApplicationConnected(new ApplicationMetadata(mApplicationId), mSessionId, true);
    }

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onApplicationConnected(appMetadata, sessionId, wasLaunched);
        }
    }

    /**
     * The receiver's player changed: takes over its media and state, then tells the mini
     * controllers and the consumers, and the consumers of new media its metadata too.
     */
    public void onRemoteMediaPlayerStatusUpdated() {
        if (mDevice == null) {
            return;
        }
        mRemoteMediaInfo = mDevice.getMedia();
        mState = mDevice.getPlayerState();
        synchronized (mMiniControllers) {
            for (IMiniController controller : mMiniControllers) {
                controller.setPlaybackStatus(mState, mIdleReason);
                controller.setVisibility(mRemoteMediaInfo != null ? View.VISIBLE : View.GONE);
            }
        }
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onRemoteMediaPlayerStatusUpdated();
            if (mRemoteMediaInfo != mMetadataTold) {
                consumer.onRemoteMediaPlayerMetadataUpdated();
            }
        }
        mMetadataTold = mRemoteMediaInfo;
    }

    private VideoCastConsumerImpl[] consumers() {
        synchronized (mConsumers) {
            return mConsumers.toArray(new VideoCastConsumerImpl[0]);
        }
    }

    protected MediaRouteDialogFactory getMediaRouteDialogFactory() {
        return null;
    }

    public boolean isConnected() {
        return mSessionId != null && mDeviceName != null;
    }

    /**
     * Connecting is done as soon as a route is selected.
     */
    public boolean isConnecting() {
        return false;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public Class<?> getTargetActivity() {
        return mTargetActivity;
    }

    private void checkConnectivity() throws NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException();
        }
    }

    public MediaInfo getRemoteMediaInformation()
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaInfo;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaInfo != null;
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaInfo != null ? mRemoteMediaInfo.getStreamDuration() : 0;
    }

    /**
     * Ignores autoPlay and position, unlike the library, which sends both with the load request.
     */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mRemoteMediaInfo = media;
        mDevice.load(media);
    }

    /**
     * Only checks the connection and moves nothing, unlike the library, which seeks the receiver's
     * player to the position.
     */
    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        if (mDataNamespace == null) {
            throw new IllegalStateException("No Data Namespace is configured");
        }
        checkConnectivity();
        mDevice.message(message);
    }

    public void togglePlayback() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mDevice.togglePlayback();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        stop(null);
    }

    /**
     * Ignores customData, unlike the library, which sends it with the stop request.
     */
    public void stop(JSONObject customData) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mDevice.stop();
    }

    public int getPlaybackStatus() {
        return mState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    /**
     * The remote controls show while something is playing, paused or loading on the receiver.
     */
    public boolean shouldRemoteUiBeVisible(int state, int idleReason) {
        return state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_PAUSED
                || state == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public void disconnect() {
        if (isConnected()) {
            onDisconnected(true, true, true);
        }
    }

    /**
     * Resumes the session on the selected route's device if its application still runs it.
     */
    public void reconnectSessionIfPossible() {
        MediaRouter.RouteInfo route = MediaRouter.getInstance(mContext).getSelectedRoute();
        if (route == null || route.getDevice().getSessionId() == null) {
            LogUtils.LOGD(TAG, "reconnectSessionIfPossible(): no session to reconnect to");
        } else if (mDevice == null) {
            mDevice = route.getDevice();
            mDeviceName = mDevice.getName();
            mSessionId = mDevice.getSessionId();
            onRemoteMediaPlayerStatusUpdated();
        }
    }

    /**
     * Ignores clearPersistedConnectionData, unlike the library, which then clears its saved
     * session data.
     */
    public void onDisconnected(boolean stopAppOnExit, boolean clearPersistedConnectionData,
            boolean setDefaultRoute) {
        if (mDevice != null && stopAppOnExit) {
            mDevice.stopApplication();
        }
        mDevice = null;
        if (setDefaultRoute) {
            MediaRouter.getInstance(mContext).unselect();
        }
        mDeviceName = null;
        mSessionId = null;
        mRemoteMediaInfo = null;
        mState = MediaStatus.PLAYER_STATE_IDLE;
        synchronized (mMiniControllers) {
            for (IMiniController controller : mMiniControllers) {
                controller.setVisibility(View.GONE);
            }
        }
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onApplicationDisconnected(0);
        }
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl listener) {
        if (listener != null) {
            mConsumers.add(listener);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl listener) {
        if (listener != null) {
            mConsumers.remove(listener);
        }
    }

    public void addMiniController(IMiniController miniController, OnMiniControllerChangedListener listener) {
        if (miniController != null && mMiniControllers.add(miniController)) {
            miniController.setOnMiniControllerChangedListener(listener != null ? listener : this);
            miniController.setPlaybackStatus(mState, mIdleReason);
            miniController.setVisibility(isConnected() && mRemoteMediaInfo != null ? View.VISIBLE : View.GONE);
        }
    }

    public void removeMiniController(IMiniController miniController) {
        if (miniController != null) {
            mMiniControllers.remove(miniController);
        }
    }

    @Override
    public void onPlayPauseClicked(View v)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        togglePlayback();
    }

    @Override
    public void onTargetActivityInvoked(Context context)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        Intent intent = new Intent(context, mTargetActivity);
        intent.putExtra(EXTRA_MEDIA, Utils.mediaInfoToBundle(getRemoteMediaInformation()));
        context.startActivity(intent);
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
        LogUtils.LOGD(TAG, "onFailed: " + mContext.getString(resourceId) + ", code: " + statusCode);
    }
}
