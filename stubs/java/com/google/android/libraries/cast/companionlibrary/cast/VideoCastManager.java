// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager
// (not served here). There is no media router and no cast receiver on this host: no route can be selected, so
// the manager never connects; the calls that need a receiver throw NoConnectionException, as the library does
// while it is not connected.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.MediaRouteDialogFactory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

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
    private MediaInfo mRemoteMediaInfo;
    private int mState = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;

    protected VideoCastManager(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        mContext = context.getApplicationContext();
        mTargetActivity = targetActivity;
        mDataNamespace = dataNamespace;
        PreferenceAccessor preferences = new PreferenceAccessor(mContext);
        preferences.saveStringToPreference(PREFS_KEY_APPLICATION_ID, applicationId);
        preferences.saveStringToPreference(PREFS_KEY_CAST_ACTIVITY_NAME,
                targetActivity != null ? targetActivity.getName() : null);
        preferences.saveStringToPreference(PREFS_KEY_CAST_CUSTOM_DATA_NAMESPACE, dataNamespace);
    }

    public void enableFeatures(int capabilities) {
        mCapabilities = capabilities;
    }

    /**
     * The library hides the cast button while no receiver is reachable; here none ever is.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) {
            item.setVisible(isConnected());
        }
        return item;
    }

    protected MediaRouteDialogFactory getMediaRouteDialogFactory() {
        return null;
    }

    public boolean isConnected() {
        return mSessionId != null && mDeviceName != null;
    }

    /**
     * Connecting starts when a route is selected in the media router; there is none here.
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

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        if (mDataNamespace == null) {
            throw new IllegalStateException("No Data Namespace is configured");
        }
        checkConnectivity();
    }

    public void togglePlayback() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        stop(null);
    }

    public void stop(JSONObject customData) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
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
     * A session is resumed through its persisted route; without a media router there is none to find.
     */
    public void reconnectSessionIfPossible() {
        LogUtils.LOGD(TAG, "reconnectSessionIfPossible(): no media route to reconnect to");
    }

    public void onDisconnected(boolean stopAppOnExit, boolean clearPersistedConnectionData,
            boolean setDefaultRoute) {
        mDeviceName = null;
        mSessionId = null;
        mRemoteMediaInfo = null;
        mState = MediaStatus.PLAYER_STATE_IDLE;
        synchronized (mMiniControllers) {
            for (IMiniController controller : mMiniControllers) {
                controller.setVisibility(View.GONE);
            }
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
