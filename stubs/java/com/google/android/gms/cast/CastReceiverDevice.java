// Stand-in for a cast receiver device on the local network (a TV stick) and the receiver application it
// runs. Devices switched on are the routes the media router finds. A device runs the application it is
// asked to launch and keeps what it is sent: the media loaded, every data message, and its player state.
// A loaded slide show waits for items (buffering) and plays once a data message brings some.
package com.google.android.gms.cast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CastReceiverDevice {
    /** Told after every change of the receiver application or its player. */
    public interface Listener {
        void onStatusUpdated(CastReceiverDevice device);
    }

    private static final List<CastReceiverDevice> sNetwork = new CopyOnWriteArrayList<>();

    private final String mName;
    private String mApplicationId;
    private String mSessionId;
    private MediaInfo mMedia;
    private int mState = MediaStatus.PLAYER_STATE_IDLE;
    private final List<String> mMessages = new ArrayList<>();
    private Listener mListener;

    private CastReceiverDevice(String name) {
        mName = name;
    }

    /** Puts a device with this name on the local network. */
    public static CastReceiverDevice switchOn(String name) {
        CastReceiverDevice device = new CastReceiverDevice(name);
        sNetwork.add(device);
        return device;
    }

    public static List<CastReceiverDevice> onNetwork() {
        return new ArrayList<>(sNetwork);
    }

    public String getName() {
        return mName;
    }

    /** Starts the receiver application; a new session each time. */
    public String launch(String applicationId, Listener listener) {
        synchronized (this) {
            mApplicationId = applicationId;
            mSessionId = UUID.randomUUID().toString();
            mMedia = null;
            mState = MediaStatus.PLAYER_STATE_IDLE;
            mListener = listener;
        }
        return mSessionId;
    }

    public synchronized String getApplicationId() {
        return mApplicationId;
    }

    public synchronized String getSessionId() {
        return mSessionId;
    }

    public void load(MediaInfo media) {
        synchronized (this) {
            checkSession();
            mMedia = media;
            mState = MediaStatus.PLAYER_STATE_BUFFERING;
        }
        changed();
    }

    /** A message on the application's data channel: a JSON array of slide show items. */
    public void message(String text) {
        boolean started = false;
        synchronized (this) {
            checkSession();
            mMessages.add(text);
            try {
                if (mState == MediaStatus.PLAYER_STATE_BUFFERING && mMedia != null && new JSONArray(text).length() > 0) {
                    mState = MediaStatus.PLAYER_STATE_PLAYING;
                    started = true;
                }
            } catch (JSONException e) {
                // not items: kept, nothing to show
            }
        }
        if (started) {
            changed();
        }
    }

    public void togglePlayback() {
        synchronized (this) {
            checkSession();
            if (mState == MediaStatus.PLAYER_STATE_PLAYING) {
                mState = MediaStatus.PLAYER_STATE_PAUSED;
            } else if (mState == MediaStatus.PLAYER_STATE_PAUSED) {
                mState = MediaStatus.PLAYER_STATE_PLAYING;
            } else {
                return;
            }
        }
        changed();
    }

    /** Stops the media; the application keeps running. */
    public void stop() {
        synchronized (this) {
            checkSession();
            mMedia = null;
            mState = MediaStatus.PLAYER_STATE_IDLE;
        }
        changed();
    }

    /** Ends the application and its session. */
    public void stopApplication() {
        synchronized (this) {
            mApplicationId = null;
            mSessionId = null;
            mMedia = null;
            mState = MediaStatus.PLAYER_STATE_IDLE;
            mListener = null;
        }
    }

    public synchronized MediaInfo getMedia() {
        return mMedia;
    }

    public synchronized int getPlayerState() {
        return mState;
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<>(mMessages);
    }

    private void checkSession() {
        if (mSessionId == null) {
            throw new IllegalStateException("no receiver application is running on " + mName);
        }
    }

    private void changed() {
        Listener listener;
        synchronized (this) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onStatusUpdated(this);
        }
    }
}
