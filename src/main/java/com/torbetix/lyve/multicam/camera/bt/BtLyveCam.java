/*
 * Drives one Bluetooth camera over an RFCOMM socket. connect() creates the socket and starts an
 * RxThread, which connects it, creates the TxThread and then reads replies, while the command
 * methods here build JSON text and queue it through mTxThread. The fields state, mSocket,
 * mTxThread and nReconnects are shared with RxThread, which writes them from its own thread. When
 * socket creation or connection fails, release() runs and a retry is scheduled on
 * mReconnectHandler; that retry calls connect() only once at least one listener is registered.
 */
package com.torbetix.lyve.multicam.camera.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LyveCamListener;
import com.torbetix.lyve.multicam.service.LyveCamService;

import java.io.IOException;

public class BtLyveCam implements ILyveCam {
	final String TAG = BtLyveCam.class.getName();
	

	/**
	 * Static, so it switches logging for every camera; InternalListener, RxThread and TxThread
	 * read it too.
	 */
	public static boolean DEBUG = true;	
	private final BluetoothDevice mDevice;
	BluetoothSocket mSocket;

	private RxThread mRxThread;
	/**
	 * Assigned by RxThread only after the socket connects, and nulled by release(); while null,
	 * every command method returns without sending.
	 */
	TxThread mTxThread;
	InternalListener mListener = new InternalListener(this);
	/**
	 * Device name captured at construction and used as the log prefix everywhere.
	 */
	String mInfo;	
	
	private static final long TIME_RECONNECT_ON_SOCKET_CREATE_FAILED_MS = 10000;
	private static final long TIME_RECONNECT_ON_SOCKET_CONNECT_FAILED_MS = 5000;
	/**
	 * Reset to zero by RxThread on each successful connect.
	 */
	int nReconnects;
	
	/**
	 * new Handler(Callback) binds to the constructing thread's looper, so BtLyveCam must be
	 * created on a thread that has one; message code 0 is the only one used.
	 */
	private final Handler mReconnectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {			
			if (hasListeners()) {
				// restart only if we have listeners
				connect();
			} else {
				// wait for listener for 10 secs more
				reconnect(TIME_WAIT_FOR_LISTENERS_MS);
			}
			return false;
		}
	});
	
	public BtLyveCam(BluetoothDevice device) {
		mDevice = device;
		mInfo = getName();
		state = DISCONNECTED;
	}
	
	/**
	 * At most one retry is pending at a time: a call made while one is queued is dropped, so
	 * reconnect(10000) followed at once by reconnect(5000) still fires after 10 s.
	 */
	final void reconnect(long delay) {
		if (DEBUG) {Log.d(TAG, mInfo + " reconnect()");}
		if (!mReconnectHandler.hasMessages(0)) {
			mReconnectHandler.sendEmptyMessageDelayed(0, delay);			
		}
	}
	
	/**
	 * connect() sets RECONNETING while the socket is created and CONNECTING once RxThread is
	 * started; RxThread sets CONNECTED, and release() returns to DISCONNECTED.
	 */
	private final static int DISCONNECTED = 0;
	private final static int CONNECTING = 1;
	final static int CONNECTED = 2;
	private final static int RECONNETING = 3;
	int state;	
	final static public long TIME_WAIT_FOR_LISTENERS_MS = 10000;
	
	/**
	 * Listeners are told first, then the reader is interrupted, the writer closed and the socket
	 * closed; each reference is nulled so isConnected() turns false.
	 */
	final void release() {
		state = DISCONNECTED;
		mListener.onDisconnected();		
		if (mRxThread != null) {
			if (DEBUG) {Log.d(TAG, mInfo + " interrupted TxThread");}
			mRxThread.interrupt();
			mRxThread = null; 
		}
		if (mTxThread != null) {
			mTxThread.close();
			mTxThread = null; 
		}
		try {
			if (mSocket != null) {
				if (DEBUG) Log.d(TAG, mInfo + " closed socket");
				mSocket.close();
				mSocket = null;
			}
		} catch (IOException e) {			
			e.printStackTrace();
		}			
	}
	
	@Override
	public void addListener(LyveCamListener listener) {		
		mListener.addListener(listener);
	}

	@Override
	public void connect() {
		// Both in-progress states return early, so repeated calls, including the retry handler,
		// never open a second socket.
		if (state == RECONNETING) {
			Log.d(TAG, mInfo + "Camera is already opening socket... ");
			return;
		}
		if (state == CONNECTING) {
			Log.d(TAG, mInfo + "Camera is already connecting... ");
			return;
		}

		// When already connected, the connection is announced again and the state re-requested, so
		// a newly added listener still gets current status.
		if (isConnected()) {
			if (DEBUG) Log.d(TAG, mInfo + "Camera already connected: ");
			mListener.onConnected();
			getState();
			return;
		} 
		
		// A leftover reader is only logged; connecting continues and replaces the mRxThread
		// reference.
		if (mRxThread != null) {
			Log.e(TAG, mInfo + "socket = " + mSocket);
			Log.e(TAG, mInfo + " RxThread is alive!!");
			Thread.dumpStack();
		}

		try {
			Log.d(TAG, mInfo + "Creating RfCommSocket...");
			state = RECONNETING;
			
			mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(LyveCamService.LYVE_CAM_UUID);
			if (mSocket == null) {
				throw new IOException("Failed to open Rfcomm socket!");
			}	
			mRxThread = new RxThread(this, mSocket);
			mRxThread.start();
			state = CONNECTING;
			
		} catch (IOException e) {
			Log.e(TAG, mInfo + " " + e.getMessage());
			mListener.onError(-1, e.getMessage());
			release();
			reconnect(TIME_RECONNECT_ON_SOCKET_CREATE_FAILED_MS);
		} catch (RuntimeException e) {
			release();
			throw e;
		}
	}
	
	public void deviceConnectionChanged(boolean connected) {
		if (connected) {
			mListener.onConnected();			
		} else {
			mListener.onDisconnected();
			// release() also notifies listeners of the disconnection.
			release();
		}
	}

	@Override
	public void disconnect() {
		if (DEBUG) Log.d(TAG, mInfo + " disconnect()");
		if (isConnected()) {
			// Asks the camera to stop streaming before the socket is torn down.
			setPreviewStreaming(false);
			release();
		} else {
			mListener.onDisconnected();
		}
	}

	@Override
	public String getAddress() {
		return mDevice.getAddress();
	}

	@Override
	public String getName() {
		return mDevice.getName();
	}



	@Override
	public void getParameters(String cameraId) {		
		sendCommand("getParameters");
	}

	@Override
	public void getState() {
		sendCommand("getState", null);
	}

	/**
	 * Reads the InternalListener's list size directly; that list is itself synchronized.
	 */
	synchronized boolean hasListeners() {		
		return (mListener.listeners.size() > 0);		
	}

	@Override
	public boolean isConnected() {		
		return (mSocket != null && mSocket.isConnected());
	}

	@Override
	public void removeListener(LyveCamListener listener) {
		mListener.removeListener(listener);
	}

	@Override
	public void sendAgentCommand(String cmd, String params) {
		throw new UnsupportedOperationException("TODO");
		
	}
	
	/**
	 * Returns false when no TxThread exists yet; otherwise true means queued, not written.
	 * Example: "takePicture" becomes { "request" : "123", "actor" : "camera", "command" :
	 * "takePicture" }.
	 */
	protected boolean sendCommand(String cmdName) {
		boolean sent = false;
		
		if (DEBUG) Log.d(TAG, mInfo + " Send command: cmd = [" + cmdName + "]");
		if (mTxThread == null) return sent;

		String json = "{ \"request\" : \"123\", \"actor\" : \"camera\", " +
		 	"\"command\" : \"" + cmdName + "\" }";
		sent = mTxThread.sendCommand(json);
		return sent;
	}

	@Override
	public boolean sendCommand(String cmdName, String params) {
		boolean sent = false;
		
		// A null params falls back to the form without a "params" key; otherwise params is sent as
		// a JSON string value.
		if (params == null) {
			return sendCommand(cmdName);
		}
		
		if (DEBUG) Log.d(TAG, mInfo + " Send command: cmd = [" + cmdName + "], params = [" + params + "]");
		if (mTxThread == null) return sent;

		String json = "{ \"request\" : \"123\", \"actor\" : \"camera\", " +
		 	"\"command\" : \"" + cmdName + "\", \"params\" : \"" + params + "\"}";
		sent = mTxThread.sendCommand(json);
		return sent;
	}
	
	
	@Override
	public void setEventIdentity(String identity) {
		// Dropped silently before connection; unlike the camera commands this one targets the
		// "agentLib" actor.
		if (mTxThread == null) return;
		String json = "{ \"request\" : \"123\", \"actor\" : \"agentLib\", " +
			 	"\"command\" : \"setEventIdentity\", \"identity\" : \"" + identity + "\"}";
		mTxThread.sendCommand(json);		
	}
	
	
	@Override
	public void setParameters(String parameters) {
		sendCommand("setParameters", parameters);
	}

	@Override
	public void setPreviewStreaming(boolean enabled) {
		String command = enabled ? "startStream" : "stopStream";
		sendCommand(command);
	}

	
	@Override
	public void setRecording(boolean recording) {
		String command = recording ? "startRecording" : "stopRecording";
		sendCommand(command);
	}

	@Override
	public void start() {		
		// The camera's "executed" reply to startPreview reaches listeners as onStarted through
		// RxThread.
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
}
