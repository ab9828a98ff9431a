/*
 * Drives one network camera over a TCP socket. connect starts an RxThread that opens the socket to
 * mHost:mPort, builds a TxThread (a main-looper Handler that writes JSON command strings), marks
 * the camera connected, queries its state and then loops reading JSON replies, which it turns into
 * listener callbacks and cached fields. When the socket cannot be opened, the same RxThread asks
 * the camera over Bluetooth LE for its Wi-Fi mode, address and SSID, may update mHost, and usually
 * schedules a delayed reconnect on mReconnectHandler. The connect-state integer, guarded by
 * mConnectStateLock, blocks duplicate connects and lets TxThread drop commands while not
 * connected. A streaming reply starts a PreviewThread that pulls MJPEG frames over HTTP; release
 * tears all three down, and losing the last listener stops preview and then disconnects after
 * delays.
 */
package com.torbetix.lyve.multicam.camera.ip;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talratec.config.Messaging;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LyveCamCommands;
import com.torbetix.lyve.multicam.camera.LyveCamListener;
import com.torbetix.lyve.multicam.camera.ble.BleUtils;
import com.torbetix.lyve.multicam.service.LyveCamService;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the camera interface by turning each call into a JSON command string queued on the
 * TxThread, and turning each reply read by the RxThread into a callback on InternalListener, which
 * fans it out to every registered listener.
 */
public class IpLyveCam implements ILyveCam {

    /**
     * Delays in milliseconds handed to reconnect; each names the failure path that passes it, and
     * a later reconnect call replaces any delay still pending.
     */
    public static final long TIME_RECONNECT_ON_AP_CONNECT_FAILED_MS = 10000L;
    public static final long TIME_RECONNECT_ON_AP_MODE_WITH_NO_WIFI_MS = 20000L;
    public static final long TIME_RECONNECT_ON_BLE_CONNECT_ERROR_MS = 10000L;
    public static final long TIME_RECONNECT_ON_AP_MODE_HOST_CHANGE_MS = 1000L;
    public static final long TIME_RECONNECT_ON_SEND_JSON_FAILED_MS = 1000L;
    public static final long TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS = 10000L;
    public static final long TIME_RECONNECT_ON_SOCKET_CREATE_FAILED_MS = 20000L;
    /**
     * Timeout for Socket.connect in RxThread.run; it is an int because that is the type
     * Socket.connect takes for its timeout.
     */
    public static final int TIME_WAIT_TO_CONNECT_MS = 10000;

    /**
     * Gates the Log.d calls across every instance at once because it is a mutable static; error
     * logs are written regardless of it.
     */
    public static boolean DEBUG = true;
    public static final boolean VERBOSE = false;

    /**
     * Shared by RxThread and PreviewThread through cam.TAG; TxThread is static and keeps its own
     * TAG.
     */
    final String TAG = IpLyveCam.class.getName();

    /**
     * Cached camera facts written only by the RxThread's reply handling; serial and firmware start
     * as "unknown", while the other strings stay null until their reply arrives.
     */
    public String mSerialNumber = "unknown";
    public String mFirmwareVersion = "unknown";
    public String mOtaStatus;
    public String mImageCount;
    public String mVideoCount;
    public String mBytesAvailable;
    public String mBytesFree;
    public String mBytesTotal;
    public String mBytesUsed;
    /**
     * mIsRecording is set by onGetState and by the start and stop recording replies;
     * mIsVideoSize4K is set from video-size parameters and read when recording stops to restart
     * streaming.
     */
    public boolean mIsRecording;
    public boolean mIsVideoSize4K;
    /**
     * mDevice supplies the Bluetooth address used by getAddress and by the BLE sync; mInfo is the
     * label prefixed to log lines and error texts.
     */
    BluetoothDevice mDevice;
    String mInfo;
    /**
     * Address the command socket and the preview stream connect to; null or "unknown" sends
     * RxThread.run straight to the BLE sync, which may replace or clear it.
     */
    String mHost;
    int mPort = 1101;
    /**
     * Created by RxThread.run once the socket is open and nulled by release; the send methods copy
     * it into a local first so the null check and the call use the same reference.
     */
    IpLyveCam.TxThread mTxThread;
    private IpLyveCam.RxThread mRxThread;
    /**
     * mRxLock guards mRxThreads; mPreviewLock guards mPreviewThread and is held by
     * onPreviewStreaming, release and the PreviewThread's own exit.
     */
    private final Object mRxLock = new Object();
    final Object mPreviewLock = new Object();
    IpLyveCam.PreviewThread mPreviewThread;
    private String mName;

    /**
     * Single fan-out point for all events; besides the listener interface it carries onGetState,
     * which the receive loop calls for state replies.
     */
    IpLyveCam.InternalListener mListener = new InternalListener();

    /**
     * Both mInfo and mName take info, so getName returns the same string that labels the logs; the
     * state starts at 0, idle.
     */
    public IpLyveCam(BluetoothDevice device, String info) {
        mDevice = device;
        mInfo = info;
        mName = info;
        setConnectState(0);
        Log.d(TAG, mInfo + " is constructed");
    }

    private final Object mConnectStateLock = new Object();

    /**
     * Read under the lock because the RxThread, the main-looper TxThread and callers on other
     * threads all consult the state.
     */
    private int getConnectState() {
        synchronized (mConnectStateLock) {
            return state;
        }
    }

    /**
     * Written from RxThread.run, syncOnBle and release; the lock makes each write visible to the
     * reader threads.
     */
    final void setConnectState(int state) {
        synchronized (mConnectStateLock) {
            this.state = state;
        }
    }

    @Override
    public void setRecording(boolean enabled) {
        // Routed through sendCommand, so with no TxThread the request is only logged and nothing
        // is sent.
        sendCommand(enabled ? "startRecording" : "stopRecording");
    }

    @Override
    public void setPreviewStreaming(boolean isStreaming) {
        // The reply to these commands reaches onPreviewStreaming, which starts or stops the
        // PreviewThread.
        sendCommand(isStreaming ? "startStream" : "stopStream");
    }

    /**
     * Holds the RxThreads currently inside run; run adds itself first and removes itself in its
     * finally block.
     */
    private List mRxThreads = new ArrayList();

    /**
     * Another registered thread is only logged as an error; the new one is still added, so the
     * list can hold more than one entry.
     */
    public void registerRxThread(IpLyveCam.RxThread r) {
        synchronized (mRxLock) {
            int numThreads = mRxThreads.size();
            if (numThreads > 0) {
                Log.e(TAG, mInfo + " Error! Too many registered RxThreads " + numThreads);
            }
            Log.d(TAG, mInfo + " add RxThread " + r.hashCode());
            mRxThreads.add(r);
        }
    }

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * camera. Each delayed message with what 0 lands here: with a listener present it calls
     * connect, otherwise it re-arms itself 20 s later, so a camera without listeners keeps polling
     * until one is added.
     */
    private final Handler mReconnectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (hasListeners()) {
                connect();
            } else {
                reconnect(TIME_RECONNECT_ON_AP_MODE_WITH_NO_WIFI_MS);
            }
            return false;
        }
    });

    // Connection state: 0 idle, 1 connecting, 2 connected, 3 opening socket,
    // 4 BLE blocked by another camera, 5 syncing over BLE
    private int state;

    @Override
    public void sendAgentCommand(String actor, String command) {
        // Unlike sendCommand, the request field here is the fixed string 123 rather than a
        // timestamp, and actor comes from the caller.
        if (mTxThread != null) {
            String json = "{ \"request\" : \"123\", \"actor\" : \"" + actor + "\", \"command\" : \"" + command + "\"}";
            if (DEBUG) {
                Log.d(TAG, mInfo + " Post command:[" + json + "]");
            }

            mTxThread.sendCommand(json);
        }
    }

    @Override
    public void setEventIdentity(String identify) {
        // The command string is built whole by setEventIdentity and sent unchanged; its reply is
        // only logged by the receive loop.
        if (mTxThread != null) {
            String s = LyveCamCommands.setEventIdentity(identify);
            mTxThread.sendCommand(s);
        }
    }

    /**
     * These command strings come already built from LyveCamCommands, so they go to TxThread as
     * they are and are not wrapped like sendCommand's; the picture and video counts, which have no
     * builder there, go through sendCommand.
     */
    @Override
    public void getState() {
        // All nine requests are queued on the TxThread in this order; replies arrive
        // asynchronously and the receive loop matches each by its executed name, not by position.
        sendCommandExt(LyveCamCommands.getState());
        sendCommandExt(LyveCamCommands.getBatteryLevel());
        sendCommandExt(LyveCamCommands.getParameters("video-size"));
        sendCommandExt(LyveCamCommands.getFirmwareVersion());
        sendCommandExt(LyveCamCommands.otaStatus());
        sendCommandExt(LyveCamCommands.getSerialNo());
        sendCommandExt(LyveCamCommands.getStorageInfo());
        sendCommand("getImageCount");
        sendCommand("getVideoCount");
    }

    @Override
    public void addListener(LyveCamListener listener) {
        // A listener that is already present is rejected and logged by
        // InternalListener.addListener.
        mListener.addListener(listener);
    }

    /**
     * Used by connect, the reconnect callback and the delayed runnables in removeListener to
     * decide whether anyone still wants this camera.
     */
    synchronized boolean hasListeners() {
        return mListener.listeners.size() > 0;
    }

    @Override
    public void removeListener(LyveCamListener listener) {
        mListener.removeListener(listener);
        if (!hasListeners()) {
            if (DEBUG) {
                Log.d(TAG, mInfo + " has no listeners. Posting runnnable to disconnect in 5 sec...");
            }
            mReconnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasListeners()) {
                        if (DEBUG) {
                            Log.d(TAG, mInfo + " has no listeners. Stopping preview...");
                        }
                        setPreviewStreaming(false);
                    }
                }
            }, 5000);
            mReconnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasListeners()) {
                        if (DEBUG) {
                            Log.d(TAG, mInfo + " has no listeners. Disconnecting...");
                        }
                        disconnect();
                    }
                }
            }, 10000);
        }
    }

    /**
     * Clears pending messages with what 0 before posting one, so only the latest delay stands; a
     * host-change reconnect of 1000 ms issued while a 20000 ms one waits replaces it.
     */
    final void reconnect(long timeout) {
        if (!mReconnectHandler.hasMessages(0)) {
            Log.e(TAG, mInfo + " canceling pending reconnect requests");
        }
        mReconnectHandler.removeMessages(0);
        if (DEBUG) {
            Log.d(TAG, mInfo + " reconnect in " + timeout + " ms");
        }
        mReconnectHandler.sendEmptyMessageDelayed(0, timeout);
    }

    /**
     * A successful Bluetooth reset schedules a reconnect in 10 s; a failed reset reports code -22
     * with the original message and schedules nothing, so the camera stays down until connect is
     * called again.
     */
    final void handleBleFailure(String message) {
        if (BleUtils.resetBluetooth()) {
            Log.d(TAG, mInfo + " reset Bluetooth is completed. Will reconnect again in " + TIME_RECONNECT_ON_BLE_CONNECT_ERROR_MS + " ms.");
            reconnect(TIME_RECONNECT_ON_BLE_CONNECT_ERROR_MS);
        } else {
            Log.e(TAG, mInfo + " reset Bluetooth failed!");
            mListener.onError(-22, message);
        }
    }

    /**
     * Checks run in a fixed order: no listeners, opening socket (3), connecting (1), then
     * connected (2), which only re-announces onConnected and re-queries state. States 0, 4 and 5
     * fall through to a fresh RxThread; a leftover one is interrupted first, and if starting the
     * new thread throws, release resets everything before the exception propagates.
     */
    @Override
    public void connect() {
        if (!hasListeners()) {
            Log.e(TAG, mInfo + " has no listeners. Ignoring connect request...");
            return;
        }

        if (getConnectState() == 3) {
            Log.e(TAG, mInfo + " is already opening socket... ");
            return;
        }

        if (getConnectState() == 1) {
            Log.e(TAG, mInfo + " is already connecting... ");
            return;
        }

        if (isConnected()) {
            if (DEBUG) {
                Log.d(TAG, mInfo + " already connected");
            }
            mListener.onConnected();
            getState();
            return;
        }

        if (mRxThread != null) {
            mRxThread.interrupt();
            Log.e(TAG, mInfo + " RxThread is alive!!");
        }
        try {
            mRxThread = new IpLyveCam.RxThread(IpLyveCam.this);
            Log.d(TAG, mInfo + " starting Rx thread...");
            mRxThread.start();
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    @Override
    public void disconnect() {
        if (DEBUG) {
            Log.d(TAG, mInfo + " disconnect camera, connected = " + isConnected());
        }
        release();
    }

    /**
     * Listeners hear onDisconnected first, then state 0 makes TxThread skip writes and
     * PreviewThread leave its loop. Interrupting the RxThread before closing the output stream
     * matters: closing a socket's output stream closes the socket, the RxThread's blocking read
     * then fails, and because it is already interrupted readJson does not call release a second
     * time.
     */
    final void release() {
        mListener.onDisconnected();
        setConnectState(0);
        synchronized (mConnectStateLock) {
            if (mRxThread != null) {
                if (DEBUG) {
                    Log.d(TAG, mInfo + " interrupted TxThread");
                }
                mRxThread.interrupt();
                mRxThread = null;
            }
            if (mTxThread != null) {
                mTxThread.releaseHandler();
                mTxThread = null;
            }
        }

        synchronized (mPreviewLock) {
            if (mPreviewThread != null) {
                mPreviewThread.interrupt();
                mPreviewThread = null;
            }
        }
    }

    public String getHost() {
        return mHost;
    }

    @Override
    public String getAddress() {
        // Bluetooth address of the paired device, not the network host.
        return mDevice.getAddress();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void start() {
        // Replies to startPreview and stopPreview come back as onStarted and onStopped.
        sendCommand("startPreview");
    }

    @Override
    public void stop() {
        sendCommand("stopPreview");
    }

    @Override
    public void takePicture() {
        sendCommand("takePicture");
    }

    @Override
    public void setParameters(String params) {
        sendCommand("setParameters", params);
    }

    @Override
    public void getParameters(String params) {
        sendCommand("getParameters", params);
    }

    @Override
    public boolean isConnected() {
        // Only state 2 counts; states 1 and 3 are still in progress, and 4 and 5 belong to the BLE
        // sync.
        return getConnectState() == 2;
    }

    /**
     * The request field is the current time in milliseconds, which the receive loop subtracts from
     * its own clock to log a response time. For example, getImageCount sent at 1000 becomes
     * {"request":"1000","actor":"camera","command":"getImageCount"}. The return value is
     * TxThread.sendCommand's, true once queued; a failed write is handled later inside TxThread.
     */
    protected boolean sendCommand(String command) {
        IpLyveCam.TxThread txThread = mTxThread;
        if (txThread == null) {
            Log.e(TAG, mInfo + " ignore post command: cmd = [" + command + "]. TxThread is null!");
            return false;
        }
        if (DEBUG) {
            Log.d(TAG, mInfo + " Post command: cmd = [" + command + "]");
        }
        long timestamp = System.currentTimeMillis();
        String json = "{ \"request\" : \"" + timestamp + "\", \"actor\" : \"camera\", \"command\" : \"" + command + "\" }";
        // These three commands go to the control actor; every other command goes to camera.
        if ("getBatteryLevel".equals(command) || "OTACheck".equals(command) || "OTAApply".equals(command)) {
            json = "{ \"request\" : \"" + timestamp + "\", \"actor\" : \"control\", \"command\" : \"" + command + "\" }";
        }
        return txThread.sendCommand(json);
    }

    /**
     * A null params delegates to the one-argument form, which is where the control-actor switch
     * happens; with params the actor is always camera and params is inserted as a quoted JSON
     * string value.
     */
    @Override
    public boolean sendCommand(String command, String params) {
        IpLyveCam.TxThread txThread = mTxThread;
        if (txThread == null) {
            Log.e(TAG, mInfo + " ignore post command: cmd = [" + command + "]. TxThread is null!");
            return false;
        }
        if (params == null) {
            return sendCommand(command);
        } else {
            long timestamp = System.currentTimeMillis();
            String json = "{ \"request\" : \"" + timestamp + "\", \"actor\" : \"camera\", \"command\" : \"" + command + "\", \"params\" : \"" + params + "\"}";
            if (DEBUG) {
                Log.d(TAG, mInfo + " Post command:[" + json + "]");
            }

            return txThread.sendCommand(json);
        }
    }

    /**
     * Sends a fully built command string unchanged; the failure branch is reached only if
     * TxThread.sendCommand returns false.
     */
    private void sendCommandExt(String command) {
        IpLyveCam.TxThread txThread = mTxThread;
        if (txThread == null) {
            Log.e(TAG, mInfo + " ignore post ext command: cmd = [" + command + "]. TxThread is null!");
        } else if (!txThread.sendCommand(command)) {
            Log.e(TAG, mInfo + " failed post ext command: cmd = [" + command + "]");
        } else if (DEBUG) {
            Log.d(TAG, mInfo + " post ext command: cmd = [" + command + "]");
        }
    }

    /**
     * true only notifies listeners and leaves the connect state alone; false runs a full release.
     */
    public void deviceConnectionChanged(boolean connected) {
        if (connected) {
            mListener.onConnected();
        } else {
            release();
        }
    }

    /**
     * Called on the PreviewThread, so listeners receive frames on that thread rather than the main
     * thread.
     */
    public void onPreviewImageReady(Bitmap bmp) {
        mListener.onPreviewFrameReady(bmp);
    }

    public void unregisterRxThread(IpLyveCam.RxThread r) {
        synchronized (mRxLock) {
            Log.d(TAG, mInfo + " remove RxThread " + r.hashCode());
            mRxThreads.remove(r);
        }
    }

    /**
     * Affects only the next socket or preview connection; an open socket keeps its current
     * address.
     */
    public void setHost(String mHost) {
        this.mHost = mHost;
    }

    /**
     * Each callback copies the listener list into an array before looping, so a listener may add
     * or remove listeners during its callback without disturbing the iteration, and the list lock
     * is not held while listeners run. Callbacks run on whichever thread raised the event: the
     * RxThread for replies, the main looper for TxThread write errors.
     */
    class InternalListener implements LyveCamListener {
        List<LyveCamListener> listeners;
        /**
         * Zero-length array passed to toArray so it returns a correctly typed array sized to the
         * list.
         */
        final LyveCamListener[] emptyListenerArray = new LyveCamListener[0];

        InternalListener() {
            listeners = Collections.synchronizedList(new ArrayList<LyveCamListener>());
        }

        /**
         * Duplicates are detected with equals through contains and refused with an error log.
         */
        void addListener(LyveCamListener listener) {
            if (listeners.contains(listener)) {
                Log.e(TAG, "already has listener (" + listener + "): listeners size = " + listeners.size());
                return;
            }
            listeners.add(listener);
            if (DEBUG) {
                Log.d(TAG, mInfo + " added listener(" + listener + "): listeners size = " + listeners.size());
            }
        }

        void removeListener(LyveCamListener listener) {
            // remove returns false when the listener was never added, which is only logged.
            if (listeners.remove(listener)) {
                if (DEBUG) {
                    Log.d(TAG, mInfo + " removed listener(" + listener + "): listeners size = " + listeners.size());
                }
            } else {
                Log.e(TAG, "unable to remove listener(" + listener + "): listeners size = " + listeners.size());
            }
        }

        @Override
        public void onCommandExecuted(String command, String result) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onCommandExecuted(command, result);
            }
        }

        @Override
        public void onConnected() {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onDisconnected();
            }
        }

        @Override
        public void onError(int error, String description) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onError(error, description);
            }
        }

        @Override
        public void onParametersChanged(String params) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onParametersChanged(params);
            }
        }

        @Override
        public void onPictureTaken(String uri) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onPictureTaken(uri);
            }
        }

        @Override
        public void onPreviewFrameReady(Object bmp) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onPreviewFrameReady(bmp);
            }
        }

        /**
         * true with no thread starts one on the current mHost; false with a thread interrupts and
         * drops it; the two mismatched cases are only logged. The thread change is finished under
         * mPreviewLock before any listener hears about it.
         */
        @Override
        public void onPreviewStreaming(boolean isRunning, String uri) {
            if (DEBUG) {
                Log.d(TAG, mInfo + " onPreviewStreaming() " + isRunning + ", url = " + uri);
            }
            synchronized (mPreviewLock) {
                if (mPreviewThread == null) {
                    if (isRunning) {
                        if (DEBUG) {
                            Log.d(TAG, mInfo + " starting new preview thread... ");
                        }
                        mPreviewThread = new IpLyveCam.PreviewThread(mHost, IpLyveCam.this);
                        mPreviewThread.start();
                    } else {
                        Log.e(TAG, mInfo + " no preview thread runing!");
                    }
                } else if (isRunning) {
                    Log.e(TAG, mInfo + " preview thread already running!");
                } else {
                    if (DEBUG) {
                        Log.d(TAG, mInfo + " interrupting preview thread... ");
                    }
                    mPreviewThread.interrupt();
                    mPreviewThread = null;
                }
            }
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onPreviewStreaming(isRunning, uri);
            }
        }

        @Override
        public void onRecording(boolean isRecording, String uri) {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onRecording(isRecording, uri);
            }
        }

        @Override
        public void onStarted() {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onStarted();
            }
        }

        @Override
        public void onStopped() {
            LyveCamListener[] listeners = this.listeners.toArray(emptyListenerArray);
            for (LyveCamListener l : listeners) {
                l.onStopped();
            }
        }

        /**
         * The state number comes from the params of a getState reply. mIsRecording is cleared
         * first, so only state 4 leaves it true. States 0 to 2 request startPreview; 3, 5, 7 and 9
         * report started; 4 adds recording; 6 adds a picture. State 8, any other number, or a null
         * or non-numeric string (parseInt throws for null too) reports -4. Every path ends by
         * requesting the stream.
         */
        public void onGetState(String state) {
            try {
                int value = Integer.parseInt(state);
                mIsRecording = false;
                switch (value) {
                    case 0:
                        start();
                        break;
                    case 1:
                        start();
                        break;
                    case 2:
                        start();
                        break;
                    case 3:
                        onStarted();
                        break;
                    case 4:
                        onStarted();
                        mIsRecording = true;
                        onRecording(true, "");
                        break;
                    case 5:
                        onStarted();
                        break;
                    case 6:
                        onStarted();
                        onPictureTaken("");
                        break;
                    case 7:
                        onStarted();
                        break;
                    case 9:
                        onStarted();
                        break;
                    default:
                        onError(-4, "Unknown status: " + state);
                }

            } catch (NumberFormatException e) {
                onError(-4, "Unknown status: " + state);
            }
            setPreviewStreaming(true);
        }
    }

    /**
     * A Handler on the main looper rather than a thread: each command becomes a message, and
     * messages are written to the socket one at a time in the order queued. The camera is held
     * weakly, so a collected camera makes queued messages no-ops.
     */
    static class TxThread extends Handler {
        private static final String TAG = TxThread.class.getName();
        private final WeakReference mmCam;
        private OutputStream mmOutStream;
        private Socket mSocket;
        private final String mInfo;

        public TxThread(Socket socket, IpLyveCam cam) throws IOException {
            // Binding to the main looper means every write runs there, whichever thread queued the
            // command, including the RxThread's getState calls.
            super(Looper.getMainLooper());
            mmCam = new WeakReference(cam);
            mmOutStream = socket.getOutputStream();
            mSocket = socket;
            mInfo = cam.getName();
            Log.d(TAG, mInfo + " TxThread() constructed");

        }

        public static final int JSON_MESSAGE_TYPE = 1;

        /**
         * Drops every queued command, then closes the output stream; an IOException from close is
         * ignored.
         */
        public void releaseHandler() {
            removeCallbacksAndMessages(null);
            if (mmOutStream != null) {
                try {
                    mmOutStream.close();
                } catch (IOException e) {
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is cleared only once the camera has been garbage collected.
            IpLyveCam cam = (IpLyveCam) mmCam.get();
            if (cam == null) {
                Log.e(TAG, mInfo + " weak reference to IpLyveCam is empty!");
                return;
            }
            switch (msg.what) {
                case JSON_MESSAGE_TYPE:
                    // Messages that arrive after release, or before the RxThread sets state 2, are
                    // discarded rather than held back.
                    if (!cam.isConnected()) {
                        if (DEBUG) {
                            Log.d(TAG, mInfo + " can't send message: camera disconnected");
                        }
                        break;
                    }
                    String s = (String) msg.obj;
                    if (DEBUG) {
                        Log.d(TAG, mInfo + " Writing JSON [" + s + "]");
                    }
                    // A failed write reports -2, releases the camera (which nulls mTxThread, so
                    // later commands are logged as ignored) and retries the whole connection after
                    // 1 s.
                    if (!sendJsonMesage(s)) {
                        cam.mListener.onError(-2, "Error writing JSON [" + s + "]");
                        cam.release();
                        cam.reconnect(TIME_RECONNECT_ON_SEND_JSON_FAILED_MS);
                    }
                    break;
            }
        }

        /**
         * Always returns true: success here means queued, and the write result only surfaces
         * through handleMessage.
         */
        public boolean sendCommand(String json) {
            sendMessage(obtainMessage(JSON_MESSAGE_TYPE, json));
            return true;
        }

        /**
         * getBytes uses the platform default charset, UTF-8 on Android, and no delimiter is
         * appended between messages. Socket.isConnected reports whether the socket was ever
         * connected, so a dropped link normally shows up as the IOException from write.
         */
        private boolean sendJsonMesage(String json) {
            try {
                if (mSocket.isConnected()) {
                    mmOutStream.write(json.getBytes());
                    mmOutStream.flush();
                    return true;
                } else {
                    Log.e(TAG, mInfo + " Socket is not connected ");
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, mInfo + " Error writing to socket " + e.getMessage());
                return false;
            }
        }
    }

    /**
     * Owns the command socket and its input stream: run connects, hands the socket to a new
     * TxThread and enters the receive loop, or on any failure releases the camera and falls back
     * to syncOnBle; its finally block closes stream and socket on every exit.
     */
    class RxThread extends Thread {
        final IpLyveCam cam;

        private String debugInfo;

        public RxThread(IpLyveCam cam) {
            this.cam = cam;
            // Hash code plus camera label, to tell successive RxThreads of one camera apart in the
            // logs.
            debugInfo = hashCode() + ":" + cam.mInfo;
        }

        /**
         * Attempts to read a JSON message from the socket input stream. This blocks until a complete
         * JSON string has been read, the stream throws an error, or the message has no valid JSON
         * format.
         *
         * @return A JSONObject representing the received message, or null.
         */
        private JSONObject readJson() {
            JSONObject jsonObj = null;
            StringBuilder sb = new StringBuilder();
            // Seeded with the opening brace because the scanning loop below consumes it without
            // storing it.
            sb.append("{");
            char c;
            try {
                // Skip characters until opening curly brace of JSON root object
                while (readByte() != '{') {
                    if (isInterrupted()) {
                        return null;
                    }
                }
                // Collection stops at the first closing brace, so only flat messages with no
                // nested object and no brace inside a string parse; each byte is cast to a char on
                // its own, which matches the text only for single-byte characters.
                c = (char) readByte();
                while (c != '}') {
                    if (isInterrupted()) {
                        return null;
                    }
                    sb.append(c);
                    c = (char) readByte();
                }
                String jsonStr = sb.toString() + "}";
                if (DEBUG) {
                    Log.d(cam.TAG, debugInfo + " readJson() [" + jsonStr + "]");
                }
                jsonObj = new JSONObject(jsonStr);
            } catch (IOException e) {
                // An interrupted thread means release already ran, so release is called only for a
                // fresh failure; interrupting itself afterwards makes the receive loop stop after
                // this null return.
                cam.mListener.onError(-2, "Errror reading message from socket: " + e.getMessage());
                if (!isInterrupted()) {
                    cam.release();
                }
                interrupt();
            } catch (JSONException e) {
                // A parse failure returns null without interrupting, so the loop simply reads the
                // next message.
                cam.mListener.onError(-2, "Invalid JSON message: " + sb.toString());
            }
            return jsonObj;
        }

        /**
         * Turns end of stream into an EOFException so a peer closing the socket takes the same
         * IOException path as a read error.
         */
        private int readByte() throws IOException {
            int b = mmInStream.read();
            if (b == -1) {
                throw new EOFException("end of stream");
            }
            return b;
        }

        /**
         * Per message: a null read breaks out if interrupted and otherwise reads again; ack
         * messages are skipped; the response time is logged; an error value other than "1" reports
         * -5 and skips; a message without executed is skipped; the rest are dispatched by name.
         * Any exception while handling one message, such as a missing key, reports -7 and the loop
         * goes on.
         */
        private void recieverLoop() {
            Log.d(cam.TAG, debugInfo + " (interrupted = " + isInterrupted() + "). Entering receiver loop... ");
            while (isInterrupted() == false) {
                String request;
                String executed;
                String result;
                String error;
                JSONObject jsonObj = readJson();
                if (jsonObj == null) {
                    if (isInterrupted()) {
                        Log.d(cam.TAG, debugInfo + " interrupted while reading! ");
                        break;
                    } else {
                        continue;
                    }
                }
                try {
                    if (jsonObj.has("ack")) {
                        continue;
                    }
                    if (jsonObj.has("executed")) {
                        executed = jsonObj.getString("executed");
                    } else {
                        executed = null;
                    }

                    String timeString;
                    if (jsonObj.has("request")) {
                        try {
                            request = jsonObj.getString("request");
                            // Example: request 1000 read back at clock 1250 gives "<rt=250ms>"; a
                            // request that is not a number gives " <rt unknown>".
                            long timestamp = Long.parseLong(request);
                            long responseTime = System.currentTimeMillis() - timestamp;
                            timeString = "<rt=" + responseTime + "ms>";
                        } catch (Exception e) {
                            Log.w(cam.TAG, "Failed to parse 'request' field!");
                            timeString = " <rt unknown>";
                        }
                    } else {
                        Log.e(cam.TAG, mInfo + " Error: no 'request' field!");
                        timeString = " <rt unknown>";

                    }

                    if (jsonObj.has("error")) {
                        error = jsonObj.getString("error");
                        // An error value of "1" is treated as success and the message is handled
                        // normally.
                        if (!"1".equals(error)) {
                            result = "Error executing command " + executed + ": " + error;
                            Log.e(cam.TAG, debugInfo + " " + result + timeString);
                            cam.mListener.onError(-5, error);
                            continue;
                        }
                    }
                    if (executed == null) {
                        continue;
                    }

                    String uri;
                    if (jsonObj.has("uri")) {
                        uri = jsonObj.getString("uri");
                    } else {
                        uri = null;
                    }

                    String params;
                    if (jsonObj.has("params")) {
                        params = jsonObj.getString("params");
                    } else {
                        params = null;
                    }

                    if (DEBUG) {
                        Log.d(cam.TAG, debugInfo + " recieverLoop(): exec == [" + executed + "]" + timeString);
                    }

                    CameraCommands exec = CameraCommands.unrecognized;
                    try {
                        exec = CameraCommands.valueOf(executed);
                    } catch (Exception e) {
                        // unknown command names stay unrecognized
                    }

                    switch (exec) {
                        case getState:
                            // For state replies params carries the numeric state string that
                            // onGetState parses.
                            cam.mListener.onGetState(params);
                            break;
                        case getBatteryLevel:
                            if (jsonObj.has("level") && jsonObj.has("state")) {
                                String batteryLevel = jsonObj.getString("level");
                                String state = jsonObj.getString("state");
                                cam.mListener.onCommandExecuted(executed, "level=" + batteryLevel + ",state=" + state);
                            } else {
                                result = "Wrong command format " + jsonObj.toString();
                                Log.e(cam.TAG, result);
                            }
                            break;
                        case getSerialNo:
                            // getString throws JSONException when the key is absent, which lands
                            // in the outer catch and reports -7.
                            cam.mSerialNumber = jsonObj.getString("serial");
                            break;
                        case getFirmwareVersion:
                            cam.mFirmwareVersion = jsonObj.getString("version");
                            break;
                        case OTAStatus:
                            cam.mOtaStatus = jsonObj.getString("status");
                            break;
                        case getStorageInfo:
                            // All four keys must be present; otherwise the reply is only logged
                            // and listeners hear nothing.
                            if (jsonObj.has("available") && jsonObj.has("total") && jsonObj.has("free") && jsonObj.has("used")) {
                                cam.mBytesAvailable = jsonObj.getString("available");
                                cam.mBytesFree = jsonObj.getString("free");
                                cam.mBytesTotal = jsonObj.getString("total");
                                cam.mBytesUsed = jsonObj.getString("used");
                                cam.mListener.onCommandExecuted(executed, "available=" + cam.mBytesAvailable
                                        + ",free=" + cam.mBytesFree
                                        + ",total=" + cam.mBytesTotal
                                        + ",used=" + cam.mBytesUsed);
                            } else {
                                result = "Wrong command format " + jsonObj.toString();
                                Log.e(cam.TAG, result);
                            }
                            break;
                        case getImageCount:
                            if (jsonObj.has("count")) {
                                cam.mImageCount = jsonObj.getString("count");
                                cam.mListener.onCommandExecuted(executed, "imageCount=" + cam.mImageCount);
                            } else {
                                result = "Wrong command format " + jsonObj.toString();
                                Log.e(cam.TAG, result);
                            }
                            break;
                        case getVideoCount:
                            if (jsonObj.has("count")) {
                                cam.mVideoCount = jsonObj.getString("count");
                                cam.mListener.onCommandExecuted(executed, "videoCount=" + cam.mVideoCount);
                            } else {
                                result = "Wrong command format " + jsonObj.toString();
                                Log.e(cam.TAG, result);
                            }
                            break;
                        case startPreview:
                            cam.mListener.onStarted();
                            break;
                        case stopPreview:
                            cam.mListener.onStopped();
                            break;
                        case startStream:
                            cam.mListener.onPreviewStreaming(true, uri);
                            break;
                        case stopStream:
                            cam.mListener.onPreviewStreaming(false, uri);
                            break;
                        case takePicture:
                            cam.mListener.onPictureTaken(uri);
                            break;
                        case startRecording:
                            cam.mListener.onRecording(true, uri);
                            Log.d(cam.TAG, "recording true");
                            cam.mIsRecording = true;
                            break;
                        case stopRecording:
                            cam.mIsRecording = false;
                            Log.d(cam.TAG, "recording false");
                            cam.mListener.onRecording(false, uri);
                            // With the 4K video size set, streaming is requested again once
                            // recording stops.
                            if (cam.mIsVideoSize4K) {
                                cam.setPreviewStreaming(true);
                            }
                            break;
                        case setSensorMode:
                            cam.mListener.onCommandExecuted("setSensorMode", params);
                            break;
                        case setParameters:
                            // The flag changes only when params mention video-size:
                            // "video-size=3840x2160" sets it, "video-size=1920x1080" clears it,
                            // and "iso=100" leaves it as it was.
                            if (params != null && params.contains("video-size=")) {
                                cam.mIsVideoSize4K = params.contains("video-size=3840x2160");
                                Log.d(cam.TAG, "changed video-size, 4K == " + cam.mIsVideoSize4K);
                            }
                            cam.mListener.onParametersChanged(params);
                            break;
                        case setEventIdentity:
                            Log.e(cam.TAG, debugInfo + " " + exec + " ");
                            break;
                        case getParameters:
                            if (params != null && params.contains("video-size=")) {
                                cam.mIsVideoSize4K = params.contains("video-size=3840x2160");
                                Log.d(cam.TAG, "changed video-size, 4K == " + cam.mIsVideoSize4K);
                            }
                            cam.mListener.onParametersChanged(params);
                            break;
                        default:
                            Log.e(cam.TAG, debugInfo + " receiver loop(): unknown exec == [" + executed + "]");
                            break;
                    }
                } catch (Exception e) {
                    cam.mListener.onError(-7, e.getMessage());
                    e.printStackTrace();
                }
            }
            if (DEBUG) {
                Log.d(cam.TAG, debugInfo + " TxThread run finished: isInterrupted() == " + isInterrupted() + ", cam connected == " + cam.isConnected());
            }
        }

        /**
         * getInUse, when non-null, is split on commas and its second part names the holder of the
         * BLE link. A different holder sets state 4, reports -17 and retries in 10 s; the same
         * name returns with no reconnect scheduled. Otherwise state 5 is set while the Wi-Fi info
         * is fetched, the finally block resets it to 0 either way, and a fetch failure goes to
         * handleBleFailure.
         */
        private void syncOnBle(String testingErrorMessage) {
            final Messaging.LyveWifiInfo info;
            String blockingActor = null;
            if (BleUtils.getInUse() != null) {
                String[] inUseParts = BleUtils.getInUse().split(",");
                // Assumes the in-use string holds at least one comma; without one, index 1 throws
                // ArrayIndexOutOfBoundsException out of this method.
                blockingActor = inUseParts[1];
                Log.e(cam.TAG, "[" + blockingActor + "] != [" + cam.getName() + "]");
                Log.e(cam.TAG, debugInfo + " BleUtils is busy: " + BleUtils.getInUse());
                if (!blockingActor.equals(cam.getName())) {
                    cam.setConnectState(4);
                    cam.mListener.onError(-17, blockingActor + " is blocking BLE messaging");
                    cam.reconnect(TIME_RECONNECT_ON_BLE_CONNECT_ERROR_MS);
                    return;
                } else {
                    Log.e(cam.TAG, debugInfo + " another our thread is blocking BleUtils!");
                    return;
                }
            } else {
                cam.setConnectState(5);
                cam.mListener.onError(-16, "sync on BLE");
                Log.d(cam.TAG, debugInfo + " Connecting with LyveCam over Ble to get wifi info...");
                try {
                    info = BleUtils.getLyveWifiInfo(cam.getName(), cam.mDevice.getAddress());
                    Log.d(cam.TAG, debugInfo + String.format(" syncOnBle(): info = {connected:%d, address:%s, ssid:%s, mode:%s}",
                            info.mConnected, info.mIp, info.mSsid, info.mWifiMode.toString()));
                } catch (IOException e) {
                    cam.mListener.onError(-11, " Error connecting with camera over Ble: " + e.getMessage());
                    Log.e(cam.TAG, debugInfo + " failed to connect over Ble: " + e.getMessage());
                    cam.handleBleFailure(e.getMessage());
                    return;
                } finally {
                    cam.setConnectState(0);
                }
            }

            // WifiManager returns the SSID wrapped in double quotes when it is UTF-8 text, which
            // is why the camera's SSID is quoted before comparing: a camera reporting Home becomes
            // "Home" with quotes and matches the phone's value.
            WifiManager wifiManager = (WifiManager) AveryApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            String appSsid = wifiManager.getConnectionInfo().getSSID();
            Log.d(cam.TAG, debugInfo + " appSSID = " + appSsid);
            String lyveLastKnownSsid = "\"" + info.mSsid + "\"";
            boolean isConnectedToCam = info.mConnected == 1;
            boolean isCamOnSameNetwork = lyveLastKnownSsid.equals(appSsid);

            // In either mode, a camera that reports being connected on the phone's network with a
            // new IP has that IP stored and saved through saveManagedCameras and gets a 1 s
            // reconnect; the same or a null IP retries in 10 s. The remaining cases report an
            // error and schedule no reconnect; those that clear mHost send the next connect
            // straight back here.
            switch (info.mWifiMode) {
                case AP_MODE:
                    if (!isConnectedToCam) {
                        cam.mListener.onError(-18, cam.mInfo + " is in AP mode with no wifi");
                        Log.e(cam.TAG, debugInfo + " is in AP mode with no wifi");
                    } else if (isCamOnSameNetwork) {
                        Log.e(cam.TAG, debugInfo + " connected to ssid " + lyveLastKnownSsid + "." + testingErrorMessage);
                        if (info.mIp != null) {
                            if (!info.mIp.equals(cam.mHost)) {
                                //reconnect if IP address in app cache is wrong
                                Log.d(cam.TAG, debugInfo + " changing host from " + cam.mHost + " to " + info.mIp);
                                cam.mHost = info.mIp;
                                LyveCamService.saveManagedCameras();
                                Log.d(cam.TAG, debugInfo + " reconnecting in AP mode...");
                                cam.reconnect(TIME_RECONNECT_ON_AP_MODE_HOST_CHANGE_MS);
                            } else {
                                Log.e(cam.TAG, debugInfo + " something is wrong connecting in AP mode to " + cam.mHost + " over " + lyveLastKnownSsid + ". " + testingErrorMessage);
                                cam.reconnect(TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS);
                            }
                        } else {
                            Log.e(cam.TAG, debugInfo + " camera reports null ip address! Try to reconnect in " + TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS + " ms");
                            cam.reconnect(TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS);
                        }
                    } else {
                        // The camera's own address becomes the host even though the phone is on a
                        // different network, and no reconnect is scheduled.
                        cam.mHost = info.mIp;
                        cam.mListener.onError(-9, cam.mInfo + " is in AP mode");
                        Log.d(cam.TAG, debugInfo + " is in AP mode");
                    }
                    break;
                case STA_MODE:
                    if (!isConnectedToCam) {
                        cam.mHost = null;
                        cam.mListener.onError(-20, cam.mInfo + " is in STA mode with no wifi");
                        Log.d(cam.TAG, debugInfo + " is in STA mode with no wifi");
                    } else if (isCamOnSameNetwork) {
                        if (info.mIp != null) {
                            if (!info.mIp.equals(cam.mHost)) {
                                cam.mHost = info.mIp;
                                LyveCamService.saveManagedCameras();
                                cam.reconnect(TIME_RECONNECT_ON_AP_MODE_HOST_CHANGE_MS);
                            } else {
                                Log.e(cam.TAG, debugInfo + " something is wrong connecting in STA mode to " + cam.mHost + " over " + lyveLastKnownSsid + ". " + testingErrorMessage);
                                cam.reconnect(TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS);
                            }
                        } else {
                            Log.e(cam.TAG, debugInfo + " camera reports null ip address! Try to reconnect in " + TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS + " ms");
                            cam.reconnect(TIME_RECONNECT_ON_WAITING_FOR_BLE_QUEUE_MS);
                        }
                    } else {
                        cam.mHost = null;
                        // The quoted SSID of the camera's network is passed as the error text with
                        // code -10.
                        cam.mListener.onError(-10, lyveLastKnownSsid);
                        Log.d(cam.TAG, debugInfo + " is on the different network " + lyveLastKnownSsid);
                    }
                    break;
                default:
                    cam.mHost = null;
                    cam.mListener.onError(-19, cam.mInfo + " is in unknown mode");
                    Log.d(cam.TAG, debugInfo + " LyveCam is in unknown mode");
                    break;
            }
        }

        @Override
        public void run() {
            // Registered before anything can fail, and unregistered in finally, so every run
            // appears in mRxThreads only while it executes.
            cam.registerRxThread(this);
            Log.d(cam.TAG, cam.mInfo + " RxThread.run() ");
            try {
                // The IOException carries an empty message, sending a missing or "unknown" host
                // straight to the catch block and the BLE sync without opening a socket.
                if (cam.mHost == null || "unknown".equals(cam.mHost)) {
                    throw new IOException("");
                }

                // State moves from 3 to 1 to 2, each step also reported to listeners through
                // onError with codes -13, -14 and -15.
                cam.setConnectState(3);
                mmSocket = new Socket();
                cam.mListener.onError(-13, " creating socket on " + cam.mHost + ":" + cam.mPort + "...");
                Log.d(cam.TAG, cam.mInfo + " RxThread.run(). created new socket on " + cam.mHost + ":" + cam.mPort);

                InetSocketAddress socketAddr = new InetSocketAddress(cam.mHost, cam.mPort);

                mmSocket.connect(socketAddr, TIME_WAIT_TO_CONNECT_MS);
                Log.d(cam.TAG, debugInfo + " RxThread.run(). connected socket to " + cam.mHost + ":" + cam.mPort);
                // Turns off Nagle's algorithm so each small JSON command is sent right away
                // instead of being coalesced.
                mmSocket.setTcpNoDelay(true);

                mmInStream = new BufferedInputStream(mmSocket.getInputStream());
                Log.d(cam.TAG, debugInfo + " RxThread.run(). created input stream");

                cam.setConnectState(1);
                cam.mListener.onError(-14, " connecting with " + cam.mHost + ":" + cam.mPort + "...");
                // IpLyveCam.this is the outer camera, the same object as cam when the thread comes
                // from connect; the TxThread exists before state 2 is set, so commands queued by
                // getState below pass its isConnected check.
                cam.mTxThread = new TxThread(mmSocket, IpLyveCam.this);
                cam.setConnectState(2);

                cam.mListener.onError(-15, " connected with " + cam.mHost + ":" + cam.mPort + "...");

                cam.mListener.onConnected();
                cam.getState();
                // Returns only when the thread is interrupted, after which the finally block still
                // closes the stream and socket.
                recieverLoop();
            } catch (Exception e) {
                Log.e(cam.TAG, debugInfo + " Error connecting camera: " + e.getMessage());
                cam.mListener.onError(-1, e.getMessage());
                // Releasing before syncOnBle resets the state to 0 and tears down any TxThread,
                // and the exception text is passed on as extra log text for the BLE checks.
                cam.release();
                syncOnBle(e.getMessage());
            } finally {
                try {
                    Log.d(cam.TAG, debugInfo + " RxThread.run(). closing input stream " + mmInStream);
                    if (mmInStream != null) {
                        mmInStream.close();
                    }
                } catch (IOException e) {
                    Log.e(cam.TAG, debugInfo + " Error: " + e.getMessage());
                }
                try {
                    if (mmSocket != null) {
                        Log.d(cam.TAG, debugInfo + " RxThread.run(). closing socket " + mmSocket);
                        mmSocket.close();
                    }
                } catch (IOException e) {
                    Log.e(cam.TAG, debugInfo + " Error: " + e.getMessage());
                }
                cam.unregisterRxThread(this);
            }
        }

        /**
         * Assigned inside run; readByte reads from mmInStream, and both are closed in run's
         * finally block.
         */
        private Socket mmSocket;
        private InputStream mmInStream;
    }

    /**
     * Pulls MJPEG frames over HTTP from the host captured at construction and hands each decoded
     * bitmap to the camera, which forwards it to the listeners. The loop ends when the thread is
     * interrupted or the camera stops reporting state 2.
     */
    static class PreviewThread extends Thread {
        final IpLyveCam cam;
        private String mmHost;
        private IpLyveCam mmCam;

        public PreviewThread(String host, IpLyveCam cam) {
            this.cam = cam;
            mmHost = host;
            mmCam = cam;
        }

        @Override
        public void run() {
            MjpegInputStream mis = null;
            try {
                // Uses mmHost, fixed when the thread was created, while the error message below
                // reads cam.mHost as it is at that moment.
                String url = String.format("http://%s:9090/test.mjpeg", mmHost);
                mis = MjpegInputStream.read(url);
                if (mis == null) {
                    throw new IOException("Faild to open preview stream: http://" + cam.mHost + ":9090/test.mjpeg");
                }
                while (!isInterrupted() && mmCam.isConnected()) {
                    Bitmap bmp = mis.readMjpegFrame();
                    if (bmp != null) {
                        mmCam.onPreviewImageReady(bmp);
                    } else {
                        Log.e(cam.TAG, cam.mInfo + " no preview image");
                    }
                }
            } catch (IOException e) {
                Log.e(cam.TAG, "Error using preview connection: " + e.getMessage());
            } finally {
                if (mis != null) {
                    try {
                        mis.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The field is cleared only if it still points at this thread, so a newer
            // PreviewThread started by onPreviewStreaming in the meantime is left in place.
            synchronized (cam.mPreviewLock) {
                Log.e(cam.TAG, cam.mInfo + " preview thread terminated!");
                if (cam.mPreviewThread == this) {
                    cam.mPreviewThread = null;
                }
            }
        }
    }

    /**
     * Constant names must match the executed strings in replies exactly, since valueOf is
     * case-sensitive; unrecognized is the fallback the receive loop assigns before trying valueOf.
     */
    enum CameraCommands {
        getState, getBatteryLevel, getSerialNo, getFirmwareVersion, OTAStatus, getStorageInfo,
        startPreview, stopPreview, startStream, stopStream,
        takePicture, startRecording, stopRecording, getParameters, setSensorMode,
        setParameters, setEventIdentity, getImageCount, getVideoCount, unrecognized,
    }

}
