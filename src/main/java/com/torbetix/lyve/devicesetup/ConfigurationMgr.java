/*
 * Holds one Messaging channel to a device being configured. The channel opens over IP from a
 * resolved network service or over Bluetooth from a found device. After connecting, it caches the
 * device's serial number and public key. The object registers itself as the Messaging listener
 * when constructed. Callers get the shared instance from getInstance and then call a connect
 * overload, and the getters return values from the last successful connect.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.talratec.config.Messaging;
import com.torbetix.lyve.util.LyveLog;

public class ConfigurationMgr implements Messaging.Listener {

	private static final String TAG = LyveLog.makeTag(ConfigurationMgr.class);

	/**
	 * Created on the first getInstance call. Later calls ignore their Application argument and
	 * keep the first one.
	 */
	private static ConfigurationMgr sConfigurationMgr = null;
	private Messaging               mMessaging        = null;
	/**
	 * Both stay empty until a connect succeeds, and a failed connect leaves the earlier values in
	 * place.
	 */
	private String                  mSerialNumber     = "";
	private String                  mPublicKey        = "";
	private NsdServiceInfo          mServiceInfo      = null;
	private Application 		    mApp	          = null;
	private boolean                 mBluetooth;

	/*****************************************************************************
	 *
	 *  c'tor and static instance 
	 *
	 *****************************************************************************/
	public ConfigurationMgr(Application rApp){
		mMessaging = new Messaging(this);
		mApp       = rApp;
	}

	static public ConfigurationMgr getInstance(Application rApp) {
		if(sConfigurationMgr == null)
			sConfigurationMgr = new ConfigurationMgr(rApp);
		return sConfigurationMgr;
	}
	
	/*****************************************************************************
	 *
	 *  Messaging.Listener overrides 
	 *
	 *****************************************************************************/
	@Override
	public Messaging.LyveStatus getStatus(Messaging messaging) {

		return null;
	}

	@Override
	public Messaging.LyveALStatus getALStatus(Messaging messaging) {

		return null;
	}

	@Override
	public String getSerialNumber(Messaging messaging) {

		return null;
	}

	@Override
	public String getPublicKey(Messaging messaging) {

		return null;
	}

	@Override
	public int factoryResetDevice(Messaging messaging) {

		return 0;
	}

	@Override
	public int burnDevice(Messaging messaging) {

		return 0;
	}

	@Override
	public int createNewUser(Messaging messaging, String userId,
			String publicKey, String openKey, String timeZone) {

		return 0;
	}

	@Override
	public int loginWithMeshID(Messaging messaging, String deviceName,
			String publicKey) {

		return 0;
	}

	@Override
	public int loginExistingUser(Messaging messaging, String mesh_id, String meshKey) {

		return 0;
	}

	@Override
	public String[] getWifiAPs(Messaging messaging, boolean asReport) {

		return null;
	}

	@Override
	public int configWifi(Messaging messaging, String mode, String ssid,
			String securityType, String password) {

		return 0;
	}

	@Override
	public int wifiForgetSSID(Messaging messaging, String ssid) {

		return 0;
	}

	@Override
	public int getWifiConnectStatus(Messaging messaging) {

		return 0;
	}

	/**
	 * Initialises Messaging for IP and connects to the service's host address and port. It returns
	 * 0 on success and -1 when Messaging.connect reports -1. The service must already be resolved
	 * so that getHost is non-null, and it is stored even if the connect fails.
	 */
	public int connect(NsdServiceInfo service_info) {
		int		ret = -1;
		mMessaging.init(false, false, mApp);
		mBluetooth	  = false;
		mServiceInfo  = service_info;
		String name   = service_info.getHost().getHostAddress();
		int    port   = service_info.getPort();
		
		Log.d(TAG, "IP connect");
		Log.d(TAG, "host: "+service_info.getHost());
		Log.d(TAG, "hosta: "+name);
		Log.d(TAG, "port: "+port);
		
		if(mMessaging.connect(name, null, port) != -1) {
			mSerialNumber = mMessaging.getSerialNumber();
			Log.d(TAG, "serial number: "+mSerialNumber);
			mPublicKey    = mMessaging.getPublicKey();
			ret = 0;
		}
		return ret;
	}

	/**
	 * Connects using the device name and MAC address with port 0, and returns 0 or -1 like the IP
	 * overload. mServiceInfo is left untouched, so getServiceInfo can still return a service from
	 * an earlier IP connect.
	 */
	public int connect(BluetoothDevice btDev) {
		int	ret = -1;
		mMessaging.init(false, true, mApp);
		mBluetooth	 = true;

		Log.d(TAG, "IP connect: name: "+btDev.getName());
		if(mMessaging.connect(btDev.getName(), btDev.getAddress(), 0) != -1) {
			mSerialNumber = mMessaging.getSerialNumber();
			mPublicKey = mMessaging.getPublicKey();
			ret = 0;
		}
		return ret;
	}

	public NsdServiceInfo getServiceInfo() {
		return mServiceInfo;
	}

	@Override
	public int eventHandler(Messaging.Listener.Event eventdesc) {

		return 0;
	}

	@Override
	public void protocolError(Messaging messaging, int errorcode) {

	}

	/*****************************************************************************
	 *
	 *  Other methods
	 *
	 *****************************************************************************/
	public static String getSystemProperty(String property) {
		return "";
	}

	/**
	 * Reports the transport of the most recent connect attempt, since it is set before the
	 * attempt's outcome is known.
	 */
	public boolean isBluetooth() {
		return mBluetooth;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}
	
	public Messaging getMessaging() {
		return mMessaging;
	}
	
	public String getPublicKey() {
		return mPublicKey;
	}
}
