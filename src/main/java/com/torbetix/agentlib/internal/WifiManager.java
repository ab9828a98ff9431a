/*
 * Wraps the platform Wi-Fi service. The constructor creates one reference-counted full Wi-Fi lock
 * and one multicast lock, and private helpers acquire and release them and format the DHCP gateway
 * address. Each helper synchronizes on the lock it changes, logs the outcome, and prints any
 * throwable instead of passing it on.
 */
package com.torbetix.agentlib.internal;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager.MulticastLock;
import android.net.wifi.WifiManager.WifiLock;
import android.util.Log;

public class WifiManager {
	private static final String TAG = "AgentLibWifiManager";
	
	private android.net.wifi.WifiManager mSystemWifiManager = null;
	private WifiLock mWifiLock = null;
	private MulticastLock mMulticastLock = null;
	
	/**
	 * wifiMana must be non-null, since both locks are created from it at once.
	 */
	public WifiManager(android.net.wifi.WifiManager wifiMana) {
		mSystemWifiManager = wifiMana;
		
		
		mWifiLock = mSystemWifiManager.createWifiLock(android.net.wifi.WifiManager.WIFI_MODE_FULL, "AgentLibWifiLock");
        // With reference counting, each acquire adds one count, and the lock stays held until the
        // same number of releases.
        mWifiLock.setReferenceCounted(true);
        
        mMulticastLock = mSystemWifiManager.createMulticastLock("AgentLibMulticastLock");
        mMulticastLock.setReferenceCounted(true);
        
	}
	

	
	private void acquireMulticastLock() {
        if (mMulticastLock != null) {    		
        	try {
        		synchronized(mMulticastLock) {
                    mMulticastLock.acquire();
        		}
            	Log.d(TAG, "Acquired Multicast lock.");
            } catch (Throwable t) {
            	t.printStackTrace();
            }
    	} else {
    		Log.d(TAG, "Unable to acquire Multicast lock.");
    	}
	}
	
	private void acquireWifiLock() {
		if (mWifiLock != null) {    		
        	try {
        		synchronized(mWifiLock) {
        			mWifiLock.acquire();
        		}
        		Log.d(TAG, "Acquired Wifi lock.");
            } catch (Throwable t) {
            	t.printStackTrace();
            }
    	} else {
    		Log.d(TAG, "Unable to acquire Wifi lock.");
    	}
	}



	private String getGatewayAddress() {
		String result = "0.0.0.0";
        try {
        	DhcpInfo dhcp = mSystemWifiManager.getDhcpInfo();
            if (dhcp != null) {
            	int addr = dhcp.gateway;
                result = ((addr & 0xff) + "." +
                         ((addr >> 8) & 0xff) + "." +
                         ((addr >> 16) & 0xff) + "." +
                          (addr >> 24 & 0xff)) ;
            }
        } catch (Throwable t) {
        	t.printStackTrace();
        }
		
		return result;
	}
	
	private void releaseMulticastLock() {
		if (mMulticastLock != null) {    		
        	try {
        		synchronized(mMulticastLock) {
                	// isHeld stops a release when there is no outstanding acquire, which the
                	// platform rejects for reference-counted locks.
                	if (mMulticastLock.isHeld()) {
                		mMulticastLock.release();
                	}
        		}
            	Log.d(TAG, "Released Multicast lock.");
            } catch (Throwable t) {
            	t.printStackTrace();
            }
    	} else {
    		Log.d(TAG, "Unable to release Multicast lock.");
    	}
	}
	
	private void releaseWifiLock() {
		if (mWifiLock != null) {    		
        	try {
        		synchronized(mWifiLock) {
            		if (mWifiLock.isHeld()) {
            			mWifiLock.release();
            		}
        		}
            	Log.d(TAG, "Released Wifi lock.");
            } catch (Throwable t) {
            	t.printStackTrace();
            }
    	} else {
    		Log.d(TAG, "Unable to release Wifi lock.");
    	}
	}
}
