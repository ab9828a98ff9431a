/*
 * Drives a remote device over Bluetooth LE with a request/reply protocol of flat JSON messages.
 * The constructor binds BluetoothLeService and blocks until the service connection callback hands
 * the service over. connect() then blocks until the broadcast receiver reports discovered
 * services. Each command method sends one JSON string through the service and reads one reply map
 * from the shared MessageCentral. Secret fields are RSA-encrypted with the device's public key,
 * which is fetched on demand and cached in mPublicKey until a connect or disconnect broadcast
 * clears it; cleanup() releases the binding and receiver and sets mDone so waiting loops stop.
 */
package com.talratec.config;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class BLEMessaging {
	private static final String TAG = "BLELyveconfig";

	String mDeviceName = null;
	private String mDeviceAddress = null;
	BluetoothLeService mBluetoothLeService = null;
	/**
	 * Set true only in the services-discovered branch of the receiver and false on disconnect,
	 * always under mConnectLock; connect() polls it.
	 */
	boolean mConnected = false;
	/**
	 * Set by onServiceConnected under mInitializeLock; the constructor waits on it, and cleanup()
	 * reads it to decide whether there is a receiver and a binding to release.
	 */
	boolean mInitialized = false;
	/**
	 * Set by cleanup(); breaks the wait loops in the constructor and connect() the next time they
	 * wake, at most 10 seconds later.
	 */
	private boolean mDone = false;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	/**
	 * connect() gives up once more than this many 10-second waits have passed, that is on the
	 * seventh timeout, after about 70 seconds.
	 */
	private static final int MAX_CONNECTION_RETRY = 6;

	/**
	 * Handed to the service in onServiceConnected; every command reads its reply through
	 * getMessage() on this object.
	 */
	MessageCentral mCentral = new MessageCentral();
	private Application mApplication = null;

	/**
	 * Base64 text of the device's RSA public key as last returned by getPublicKey(); null means
	 * encrypt() must fetch it first.
	 */
	String mPublicKey = null;

	Messaging.Listener mListener = null;

	/**
	 * mConnectLock guards mConnected and mInitializeLock guards mInitialized; each is waited on by
	 * a caller and notified by the matching callback.
	 */
	Object mConnectLock = new Object();
	Object mInitializeLock = new Object();

	public BLEMessaging(Application app, Messaging.Listener l) {
		// The service is bound and the receiver registered here, then the constructor blocks until
		// onServiceConnected reports the service or cleanup() sets mDone.
		Intent gattServiceIntent = new Intent(app, BluetoothLeService.class);
		mApplication = app;
		mListener = l;

		mApplication.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		mApplication.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		// Waits in 10-second slices, rechecking mInitialized and mDone after each; an interrupt is
		// swallowed and the loop goes round again. There is no overall limit, so the constructor
		// returns only once one of the two flags changes.
		synchronized (mInitializeLock) {
			while (mInitialized == false) {
				Log.d(TAG, "BLEMessaging waiting for initialize");
				if (mDone == true)
					break;
				try {
					mInitializeLock.wait(10000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	
	/**
	 * These three action strings must stay identical to those compared in onReceive, or a
	 * broadcast will not reach its branch.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A link-level connect only drops the cached key; connect() keeps waiting until the
			// services-discovered branch below sets mConnected.
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				mPublicKey = null;
				Log.d(TAG, "Device " + mDeviceName + " connected");
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				// Clearing the key forces the next encrypt() to fetch a fresh one; notifyAll wakes
				// connect(), which counts that wake as one of its passes.
				mPublicKey = null;
				Log.d(TAG, "Device " + mDeviceName + " disconnected");
				mListener.eventHandler(Messaging.Listener.Event.BLE_DISCONNECTED);
				synchronized (mConnectLock) {
					mConnected = false;
					mConnectLock.notifyAll();
				}
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.d(TAG, "Device " + mDeviceName + " Service Discovered");
				// Without the service, notification can't be switched on, so the event is dropped
				// and connect() keeps waiting until its retry limit.
				if (mBluetoothLeService == null) {
					Log.d(TAG, "mBluetoothLeService is NULL");
					return;
				}
				// Notification is switched on before listeners and connect() are told of the
				// connection.
				mBluetoothLeService.setNotification(true);
				mListener.eventHandler(Messaging.Listener.Event.BLE_CONNECTED);
				synchronized (mConnectLock) {
					mConnected = true;
					mConnectLock.notifyAll();
				}
			}
		}
	};

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The binder is cast to the service's LocalBinder, so this only works for a service
			// running in the same process.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// A failed initialize is only logged; the wiring below and the initialized event still
			// happen, and the constructor is released as usual.
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			}
			// This wiring must be done before mInitialized is set, since the constructor returns
			// right after and the command methods read replies through mCentral.
			mBluetoothLeService.setMessageCentral(mCentral);
			mCentral.setService(mBluetoothLeService);
			mListener.eventHandler(Messaging.Listener.Event.BLE_INITAILIZED);
			synchronized (mInitializeLock) {
				mInitialized = true;
				mInitializeLock.notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.d(TAG, "Service Disconnected");
			// With the field null, every command method returns -1 or null until the service is
			// bound again.
			mBluetoothLeService = null;
		}
	};
	

	
	/**
	 * Returns 0 once services are discovered, or -1 when there is no service or the wait runs past
	 * the retry limit.
	 */
	public int connect(String deviceName, String address, int timeoutInMs) {
		Log.d(TAG, "BLEMessaging device " + deviceName + " : " + address);
		mDeviceName = deviceName;
		mDeviceAddress = address;
		if (mBluetoothLeService == null)
			return -1;
		mBluetoothLeService.connect(mDeviceAddress);
		int retryCnt = 0;
		// Each pass waits up to 10 seconds and retryCnt counts passes; it starts at 0, so -1 comes
		// when the seventh pass ends and retryCnt reaches 7, which is greater than 6.
		synchronized (mConnectLock) {
			while (mConnected == false) {
				Log.d(TAG, "BLEMessaging Waiting for connect (retry:" + retryCnt + ")");
				if (mDone == true)
					break;
				try {
					mConnectLock.wait(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retryCnt += 1;
				if (retryCnt > MAX_CONNECTION_RETRY) {
					return -1;
				}
			}
		}
		// Runs outside the lock, so the receiver can still update mConnected during the pause.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Sends the burn request and reports 0 only when the reply's OK key holds the OK value; no
	 * service, a failed send, an interrupt or a null reply give -1. The other status-only commands
	 * below follow the same send, wait, check sequence.
	 */
	public int burnDevice() {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to burn Device (No BLE service)");
			return -1;
		}

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_BURN\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to burn Device (BLE send failed)");
			return -1;
		}

		try {
			// getMessage() declares InterruptedException, so the wait for the reply can be
			// interrupted; that case is reported as -1.
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to burn Device (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Same sequence as burnDevice(), with the factory-reset message type.
	 */
	public int factoryResetDevice() {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to factory Reset (No BLE service)");
			return -1;
		}

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_FACTORY_RESET\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to factory Reset (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to factory Reset (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Fills als from the reply and returns 0 only if both status keys are present and the reply is
	 * OK.
	 */
	public int getALStatus(Messaging.LyveALStatus als) {
		Log.d(TAG, "getALStatus");
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "getALStatus");
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get Agentlib status (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_AL_STATUS\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get Agentlib status (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK")) {
				// Fields are written as they are read, so if the init status is present but the
				// connect status is missing, als.mInitStatus is already updated when -1 is
				// returned. Integer.valueOf throws NumberFormatException on a non-numeric value
				// instead of returning -1.
				ok = map.get(LYVE_AL_INIT_STATUS_KEY);
				if (ok == null) {
					result = -1;
				} else {
					als.mInitStatus = Integer.valueOf(ok);
					ok = map.get(LYVE_AL_CONNECT_STATUS_KEY);
					if (ok == null) {
						result = -1;
					} else {
						als.mConnectStatus = Integer.valueOf(ok);
						result = 0;
					}
				}
			} else
				result = -1;
		} else {
			Log.d(TAG, "Failed to get Agentlib status (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Requires six numeric keys in a fixed order: state, ethernet, Wi-Fi, init, connect and mesh.
	 * The first missing one ends the chain with -1, leaving the fields before it already written
	 * to ls.
	 */
	public int getStatus(Messaging.LyveStatus ls) {
		Log.d(TAG, "getStatus");
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get status (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_STATUS\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get status (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK")) {
				ok = map.get(LYVE_STATE_STATUS_KEY);
				if (ok == null) {
					result = -1;
				} else {
					ls.mState = Integer.valueOf(ok);
					ok = map.get(LYVE_ETHERNET_STATUS_KEY);
					if (ok == null) {
						result = -1;
					} else {
						ls.mEthernetStatus = Integer.valueOf(ok);
						ok = map.get(LYVE_WIFI_STATUS_KEY);
						if (ok == null) {
							result = -1;
						} else {
							ls.mWifiStatus = Integer.valueOf(ok);
							ok = map.get(LYVE_AL_INIT_STATUS_KEY);
							if (ok == null) {
								result = -1;
							} else {
								ls.mInitStatus = Integer.valueOf(ok);
								ok = map.get(LYVE_AL_CONNECT_STATUS_KEY);
								if (ok == null) {
									result = -1;
								} else {
									ls.mConnectStatus = Integer.valueOf(ok);
									ok = map.get(LYVE_AL_MESH_STATUS_KEY);
									if (ok == null) {
										result = -1;
									} else {
										ls.mMeshStatus = Integer.valueOf(ok);
										// The remaining eight fields are optional text; a missing
										// key just stores null, and the result is still 0.
										ls.mDeviceId = map.get(LYVE_DEVICEID_KEY);
										ls.mModel = map.get(LYVE_MODEL_KEY);
										ls.mManufacturer = map.get(LYVE_MANUFACTURER_KEY);
										ls.mFirmwareVersion = map.get(LYVE_FW_VER_KEY);
										ls.mAppVersion = map.get(LYVE_APP_VER_KEY);
										ls.mAgentId = map.get(LYVE_AGENTID_KEY);
										ls.mMeshId = map.get(LYVE_MESHID_KEY);
										ls.mMeshDisplayName = map.get(LYVE_MESH_DISPLAY_NAME_KEY);
										result = 0;
									}
								}
							}
						}
					}
				}
			} else
				result = -1;
		} else {
			Log.d(TAG, "Failed to get status (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * On success the numeric Wi-Fi status from the reply is itself the return value; every failure
	 * path gives -1.
	 */
	public int getWifiConnectStatus() {
		Log.d(TAG, "getWifiConnectStatus");
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get Wifi status (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_WIFI_STATUS\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get Wifi status (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK")) {
				ok = map.get(LYVE_WIFI_STATUS_KEY);
				if (ok == null) {
					result = -1;
				} else {
					result = Integer.valueOf(ok);
				}
			} else
				result = -1;
		} else {
			Log.d(TAG, "Failed to get Wifi status (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Asks for visible or configured networks, depending on known, optionally narrowed to one
	 * SSID, and returns a flat SSID/security array or null.
	 */
	public String[] getWifiAPs(boolean known, String ssid) {
		Log.d(TAG, "getWiFiAps");
		Map<String, String> map = new HashMap<String, String>();
		String[] apList = null;
		String msg;
		// The JSON object is left open here so the optional SSID field can be appended before the
		// closing brace; with known true and ssid null, the message ends in the configured key
		// with value "1" and a closing brace.
		if (known == true) {
			msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_WIFI_NETWORKS\",\"LYVE_WIFI_CONFIGURED_KEY\":\"1\"";
		} else {
			msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_WIFI_NETWORKS\",\"LYVE_WIFI_CONFIGURED_KEY\":\"0\"";
		}
		if (ssid != null) {
			// JSONObject.quote escapes the SSID and wraps it in double quotes, so an SSID
			// containing a quote or backslash still gives valid JSON.
			msg += ",\"LYVE_WIFI_SSID_\":" + JSONObject.quote(ssid) + "}";
		} else {
			msg += "}";
		}

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get Wifi APs (No BLE service)");
			return null;
		}

		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get Wifi APs (BLE send failed)");
			return null;
		}
		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			// This reply is not checked for the OK key; a missing count alone gives null.
			String ok = map.get("LYVEWIFI_NETWORKS_CNT_KEY");
			if (ok == null) {
				apList = null;
			} else {
				// The count is the array length, with two slots per network: SSID at even indexes
				// and security at odd ones, each looked up with its own index as the key suffix.
				// For a count of 4, the lookups are the SSID key plus 0, the security key plus 1,
				// the SSID key plus 2 and the security key plus 3, filling slots 0 to 3.
				int n = Integer.valueOf(ok);
				apList = new String[n];
				for (int i = 0; i < n; i += 2) {
					ok = LYVE_WIFI_SSID_KEY + Integer.toString(i);
					String proto = LYVE_WIFI_SECURITY_KEY + Integer.toString(i + 1);
					apList[i] = map.get(ok);
					apList[i + 1] = map.get(proto);
				}
			}
		} else {
			Log.d(TAG, "Failed to get Wifi APs  (No result)");
			apList = null;
		}

		return apList;
	}

	/**
	 * Same sequence as burnDevice(), with the AP-mode message type.
	 */
	public int setWifiApMode() {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "setWifiApMode");
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to set WiFi Mode (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_SET_AP_MODE\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to set WiFi Mode (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to set WiFi Mode (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Same sequence as burnDevice(), with the station-mode message type.
	 */
	public int setWifiStaMode() {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "setWifiStaMode");
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to set WiFi Mode (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_SET_STA_MODE\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to set WiFi Mode (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to set WiFi Mode (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Asks the device to forget the given network; the SSID goes in plain text, not through
	 * encrypt() as in configWifi().
	 */
	public int wifiForgetSSID(String ssid) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_WIFI_FORGET\",\"LYVE_WIFI_SSID_\":" + JSONObject.quote(ssid) + "}";

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to forget WiFi SSID (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to forget WiFi SSID (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to forget WiFi SSID (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Each of the four fields is RSA-encrypted and Base64-encoded by encrypt() before quoting. If
	 * no public key is cached, the first encrypt() call runs a complete public-key request and
	 * reply through the service and mCentral, so that exchange finishes before this method sends
	 * its own message.
	 */
	public int configWifi(String ssid, String user, String password, String security) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "configWifi");
		ssid = encrypt(ssid);
		user = encrypt(user);
		password = encrypt(password);
		security = encrypt(security);

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_CONFIG_WIFI\",\"LYVE_WIFI_SSID_\":" + JSONObject.quote(ssid) + ",\"LYVE_WIFI_USER_\":" + JSONObject.quote(user) + ",\"LYVE_WIFI_PASSWORD_\":" + JSONObject.quote(password)
				+ ",\"LYVE_WIFI_SECURITY_\":" + JSONObject.quote(security) + "}";

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to config Wifi (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to config Wifi (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to config Wifi (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Sends the same config message type as configWifi() but adds the AP mode field and leaves out
	 * user and security; only SSID and password are encrypted.
	 */
	public int configWifiApSsid(String ssid, String password) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "configWifi");
		ssid = encrypt(ssid);
		password = encrypt(password);

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_CONFIG_WIFI\",\"LYVE_WIFI_SSID_\":" + JSONObject.quote(ssid) + ",\"LYVE_WIFI_PASSWORD_\":" + JSONObject.quote(password) + ",\"LYVE_WIFI_MODE_KEY\":\"LYVE_WIFI_MODE_AP\"}";

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to configure Cam AP (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to configure Cam AP (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to configure Cam AP (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Sends the same Wi-Fi status request as getWifiConnectStatus() but copies more of the reply
	 * into wi.
	 */
	public int getWifiInfo(Messaging.LyveWifiInfo wi) {
		Map<String, String> map = new HashMap<String, String>();
		String msg, ok;
		int result = -1;

		Log.d(TAG, "getWifiInfo");
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get WiFi Info (No BLE service)");
			return -1;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_WIFI_STATUS\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get WiFi Info (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK")) {
				// Here a missing status key is stored as 0 and does not fail the call; only the OK
				// key decides the result.
				ok = map.get(LYVE_WIFI_STATUS_KEY);
				if (ok == null)
					wi.mConnected = 0;
				else
					wi.mConnected = Integer.valueOf(ok);
				// Any mode value other than the two known strings, or no mode at all, maps to
				// UNKNOWN_MODE.
				ok = map.get(LYVE_WIFI_MODE_KEY);
				if (ok != null && ok.equals("LYVE_WIFI_MODE_AP")) {
					wi.mWifiMode = Messaging.WifiMode.AP_MODE;
				} else if (ok != null && ok.equals("LYVE_WIFI_MODE_STA")) {
					wi.mWifiMode = Messaging.WifiMode.STA_MODE;
				} else {
					wi.mWifiMode = Messaging.WifiMode.UNKNOWN_MODE;
				}
				// SSID and IP are copied as they are and may be null.
				ok = map.get(LYVE_WIFI_SSID_KEY);
				wi.mSsid = ok;
				ok = map.get(LYVE_WIFI_IP_KEY);
				wi.mIp = ok;
				result = 0;
			} else
				result = -1;
		} else {
			Log.d(TAG, "Failed to get WiFi Info (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Username and password are encrypted with the device key before being quoted into the login
	 * message.
	 */
	public int loginExistingUser(String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "loginExistingUser");
		username = encrypt(username);
		password = encrypt(password);
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_LOGIN\",\"LYVE_USER_KEY\":" + JSONObject.quote(username) + ",\"LYVE_PASS_KEY\":" + JSONObject.quote(password) + "}";
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to send login info (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to send login info (BLE send failed)");
			return -1;
		}
		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to send login info (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * Same shape as loginExistingUser(), with the mesh ID and mesh name as the encrypted fields.
	 */
	public int loginWithMeshID(String meshId, String meshName) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "loginWithMeshID");
		meshId = encrypt(meshId);
		meshName = encrypt(meshName);
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_MESH_LOGIN\",\"LYVE_MESH_ID_KEY\":" + JSONObject.quote(meshId) + ",\"LYVE_MESH_NAME_KEY\":" + JSONObject.quote(meshName) + "}";
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to login with Mesh ID (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to login with Mesh ID (BLE send failed)");
			return -1;
		}
		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to login with Mesh ID (no result)");
			result = -1;
		}

		return result;
	}

	/**
	 * The parameters take the last name before the first name, while the message lists the first
	 * name before the last; each value still goes under its matching key.
	 */
	public int createNewUser(String username, String password, String lname, String fname) {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		int result = -1;

		Log.d(TAG, "createNewUser");
		// {“LYVE_MSG_TYPE_KEY”:”LYVE_MSG_TYPE_CREATE”,”LYVE_USER_KEY”:’”username”,”LYVE_PASS_KEY’:’password’,”LYVE_FIRST_NAME_KEY”:’fname’,’LYVE_LAST_NAME_KEY’:’lname’}
		username = encrypt(username);
		password = encrypt(password);
		lname = encrypt(lname);
		fname = encrypt(fname);
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_CREATE\",\"LYVE_USER_KEY\":" + JSONObject.quote(username) + ",\"LYVE_PASS_KEY\":" + JSONObject.quote(password) + ",\"LYVE_FIRST_NAME_KEY\":" + JSONObject.quote(fname)
				+ ",\"LYVE_LAST_NAME_KEY\":" + JSONObject.quote(lname) + "}";

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to create user accnt (No BLE service)");
			return -1;
		}
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to create user accnt (BLE send failed)");
			return -1;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			String ok = map.get("LYVE_OK_KEY");
			if (ok.equals("LYVE_OK"))
				result = 0;
			else
				result = -1;
		} else {
			Log.d(TAG, "Failed to create user accnt (no result)");
			result = -1;
		}

		return result;
	}
	
	/**
	 * Returns the serial-number value from the reply, or null on any failure; the OK key is not
	 * consulted, so a reply without the serial key also gives null.
	 */
	public String getSerialNumber() {
		String result = null;
		Log.d(TAG, "getSerialNumber");
		Map<String, String> map = new HashMap<String, String>();
		String msg;

		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get Serial Number (No BLE service)");
			return null;
		}

		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_SERIAL_NUMBER\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get Serial Number (BLE send failed)");
			return null;
		}

		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			result = map.get(LYVE_SERIAL_NUMBER_KEY);
		} else {
			Log.d(TAG, "Failed to get Serial Number (no result)");
		}
		return result;
	}
	
	/**
	 * Fetches the device's public key and caches it in mPublicKey for encrypt(). A reply without
	 * the key field stores null, so the next encrypt() asks again.
	 */
	public String getPublicKey() {
		Map<String, String> map = new HashMap<String, String>();
		String msg;
		String result = null;
		
		Log.d(TAG, "getPublicKey");
		if (mBluetoothLeService == null) {
			Log.d(TAG, "Failed to get Public Key (No BLE service)");
			return null;
		}
		msg = "{\"LYVE_MSG_TYPE_KEY\":\"LYVE_MSG_TYPE_GET_PUBLIC_KEY\"}";
		if (mBluetoothLeService.sendData(msg) == false) {
			Log.d(TAG, "Failed to get Public Key (BLE send failed)");
			return null;
		}
		
		try {
			map = mCentral.getMessage();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
		if (map != null) {
			Log.d(TAG, "Got some result " + map);
			mPublicKey = map.get(LYVE_PUBLIC_KEY_KEY);
			result = mPublicKey;
		} else {
			Log.d(TAG, "Failed to get Public Key (no result)");
		}
		
		return result;
	}

	/**
	 * Returns the RSA encryption of r as Base64 text, or null if no key can be obtained or any
	 * crypto step fails.
	 */
	public String encrypt(String r) {
		byte[] keyBytes;
		KeyFactory keyFactory;
		PublicKey publicKey;
		Cipher rsa;
		byte[] data;
		byte[] b64;
		String str = null;

		String key = mPublicKey;
		// A null cache triggers a full send-and-wait exchange through getPublicKey(), which also
		// refills the cache.
		if (key == null) {
			Log.d(TAG, "Public Key NULL retrieve key");
			key = getPublicKey();
		}
		if (key == null)
			return null;
		// The key text is decoded to bytes and read as an X.509 SubjectPublicKeyInfo structure,
		// the encoding X509EncodedKeySpec expects.
		keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		try {
			publicKey = keyFactory.generatePublic(publicKeySpec);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// PKCS#1 v1.5 padding caps the input at the key length in bytes minus 11; with a
			// 2048-bit key that is 256 - 11 = 245 bytes. Longer input makes doFinal throw, which
			// ends as null. The padding is random, so the same text encrypts differently each
			// time.
			rsa = Cipher.getInstance("RSA/NONE/PKCS1Padding");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// getBytes() uses the platform default charset.
			data = rsa.doFinal(r.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Base64.DEFAULT inserts line breaks into the output; JSONObject.quote later escapes them
		// inside the message.
		b64 = Base64.encode(data, Base64.DEFAULT);
		str = new String(b64);

		return str;
	}

	/**
	 * Only asks the service to drop the link; mConnected is cleared later, when the disconnect
	 * broadcast reaches the receiver. The result is 0 even when there is no service.
	 */
	public int disconnect() {
		Log.d(TAG, "disconnect");
		if (mBluetoothLeService != null)
			mBluetoothLeService.disconnect();
		return 0;
	}
	
	/**
	 * Unregisters and unbinds only when initialization finished; an IllegalArgumentException from
	 * either call is caught and logged so the rest of cleanup still runs.
	 */
	public void cleanup() {
		Log.d(TAG, "Cleanup");
		if (mInitialized == true) {
			try {
				mApplication.unregisterReceiver(mGattUpdateReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			try {
				mApplication.unbindService(mServiceConnection);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		mInitialized = false;
		// mDone makes any constructor or connect() wait loop exit at its next wake, within 10
		// seconds, and clearing the service makes every command fail at once afterwards.
		mDone = true;
		mBluetoothLeService = null;
	}

	/**
	 * Outgoing messages spell these type strings inline in their JSON literals, so editing a
	 * constant here does not change what is sent.
	 */
	private static final String LYVE_MSG_TYPE_KEY = "LYVE_MSG_TYPE_KEY";
	private static final String LYVE_MSG_TYPE_GET_PUBLIC_KEY = "LYVE_MSG_TYPE_GET_PUBLIC_KEY";
	private static final String LYVE_MSG_TYPE_LOGIN = "LYVE_MSG_TYPE_LOGIN";
	private static final String LYVE_MSG_TYPE_MESH_LOGIN = "LYVE_MSG_TYPE_MESH_LOGIN";
	private static final String LYVE_MSG_TYPE_CONFIG_WIFI = "LYVE_MSG_TYPE_CONFIG_WIFI";
	private static final String LYVE_MSG_TYPE_CREATE = "LYVE_MSG_TYPE_CREATE";
	private static final String LYVE_MSG_TYPE_GET_WIFI_NETWORKS = "LYVE_MSG_TYPE_GET_WIFI_NETWORKS";
	private static final String LYVE_MSG_TYPE_GET_WIFI_STATUS = "LYVE_MSG_TYPE_GET_WIFI_STATUS";
	private static final String LYVE_MSG_TYPE_GET_STATUS = "LYVE_MSG_TYPE_GET_STATUS";
	private static final String LYVE_MSG_TYPE_BURN = "LYVE_MSG_TYPE_BURN";
	private static final String LYVE_MSG_TYPE_FACTORY_RESET = "LYVE_MSG_TYPE_FACTORY_RESET";
	private static final String LYVE_MSG_TYPE_SET_STA_MODE = "LYVE_MSG_TYPE_SET_STA_MODE";
	private static final String LYVE_MSG_TYPE_SET_AP_MODE = "LYVE_MSG_TYPE_SET_AP_MODE";
	private static final String LYVE_MSG_TYPE_AL_STATUS = "LYVE_MSG_TYPE_AL_STATUS";
	private static final String LYVE_MSG_TYPE_GET_SERIAL_NUMBER = "LYVE_MSG_TYPE_GET_SERIAL_NUMBER";
	private static final String LYVE_MSG_TYPE_WIFI_FORGET = "LYVE_MSG_TYPE_WIFI_FORGET";

	private static final String LYVE_MESH_ID_KEY = "LYVE_MESH_ID_KEY";
	private static final String LYVE_MESH_NAME_KEY = "LYVE_MESH_NAME_KEY";
	/**
	 * Reply lookups go by the string value, not the constant name; the manufacturer and mesh
	 * display name keys, for instance, hold values that differ from their names.
	 */
	private static final String LYVE_OK_KEY = "LYVE_OK_KEY";
	private static final String LYVE_RESULT_OK = "LYVE_OK";
	private static final String LYVE_USER_KEY = "LYVE_USER_KEY";
	private static final String LYVE_PASS_KEY = "LYVE_PASS_KEY";
	private static final String LYVE_FIRST_NAME_KEY = "LYVE_FIRST_NAME_KEY";
	private static final String LYVE_LAST_NAME_KEY = "LYVE_LAST_NAME_KEY";
	private static final String LYVE_PUBLIC_KEY_KEY = "LYVE_PUBLIC_KEY_KEY";
	private static final String LYVE_SERIAL_NUMBER_KEY = "LYVE_SERIAL_NUMBER_KEY";
	private static final String LYVE_ETHERNET_STATUS_KEY = "LYVE_ETHERNET_STATUS_KEY";
	private static final String LYVE_WIFI_STATUS_KEY = "LYVE_WIFI_STATUS_KEY"; // connect status
	private static final String LYVE_STATE_STATUS_KEY = "LYVE_STATE_STATUS_KEY";
	private static final String LYVE_AL_INIT_STATUS_KEY = "LYVE_AL_INIT_STATUS_KEY";
	private static final String LYVE_AL_CONNECT_STATUS_KEY = "LYVE_AL_CONNECT_STATUS_KEY";
	private static final String LYVE_AL_MESH_STATUS_KEY = "LYVE_AL_MESH_STATUS_KEY";
	private static final String LYVE_DEVICEID_KEY = "LYVE_DEVICEID_KEY";
	private static final String LYVE_MODEL_KEY = "LYVE_MODEL_KEY";
	private static final String LYVE_MANUFACTURER_KEY = "LYVE_MAN_KEY";
	private static final String LYVE_FW_VER_KEY = "LYVE_FW_VER_KEY";
	private static final String LYVE_APP_VER_KEY = "LYVE_APP_VER_KEY";
	private static final String LYVE_AGENTID_KEY = "LYVE_AGENTID_KEY";
	private static final String LYVE_MESHID_KEY = "LYVE_MESHID_KEY";
	private static final String LYVE_MESH_DISPLAY_NAME_KEY = "LYVE_MDN_KEY";

	private static final String LYVE_RESULT_FAILED = "LYVE_FAILED";
	private static final String LYVE_WIFI_MODE_KEY = "LYVE_WIFI_MODE_KEY";
	private static final String LYVE_WIFI_MODE_AP = "LYVE_WIFI_MODE_AP";
	private static final String LYVE_WIFI_MODE_STA = "LYVE_WIFI_MODE_STA";
	private static final String LYVE_WIFI_CONFIGURED_KEY = "LYVE_WIFI_CONFIGURED_KEY";
	/**
	 * The SSID and security prefixes take a numeric index suffix in getWifiAPs() replies, and the
	 * SSID one also serves as a plain field name in getWifiInfo() replies and outgoing messages.
	 */
	private static final String LYVE_WIFI_SSID_KEY = "LYVE_WIFI_SSID_";
	private static final String LYVE_WIFI_SECURITY_KEY = "LYVE_WIFI_SECURITY_";
	private static final String LYVE_WIFI_ENTRY_KEY = "LYVE_WIFI_ENTRY_";
	private static final String LYVE_WIFI_USER_KEY = "LYVE_WIFI_USER_";
	private static final String LYVE_WIFI_PASSWORD_KEY = "LYVE_WIFI_PASSWORD_";
	private static final String LYVE_WIFI_IP_KEY = "LYVE_WIFI_IP_KEY";
	/**
	 * Its value drops the underscore that follows the prefix in the constant's name; getWifiAPs()
	 * looks up the same spelling inline.
	 */
	private static final String LYVE_WIFI_NETWORKS_CNT_KEY = "LYVEWIFI_NETWORKS_CNT_KEY";

}
