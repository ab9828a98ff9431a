/*
 * Supplies the callback object that BleUtils must hand to each Messaging instance it creates. None
 * of the callbacks act: int callbacks return 0 and object callbacks return null, so this side
 * answers no device-initiated requests. Events and protocol errors are dropped, and BleUtils
 * learns of failures only through the return codes of its own Messaging calls.
 */
package com.torbetix.lyve.multicam.camera.ble;

import com.talratec.config.Messaging;
import com.talratec.config.Messaging.Listener;
import com.talratec.config.Messaging.Listener.Event;
import com.talratec.config.Messaging.LyveALStatus;
import com.talratec.config.Messaging.LyveStatus;

class MessagingListener implements Listener {
    @Override
    public int burnDevice(Messaging m) {
        return 0;
    }

    @Override
    public int configWifi(Messaging m, String ssid, String utf8Key,
                          String address, String netmask) {
        return 0;
    }

    @Override
    public int createNewUser(Messaging m, String arg1, String arg2, String arg3,
                             String arg4) {
        return 0;
    }

    /**
     * Incoming events are acknowledged with 0 and otherwise ignored.
     */
    @Override
    public int eventHandler(Event event) {
        return 0;
    }

    @Override
    public int factoryResetDevice(Messaging m) {
        return 0;
    }

    @Override
    public LyveALStatus getALStatus(Messaging m) {
        // Returning null means this side supplies no status, key, serial or access-point list when
        // the library asks for them.
        return null;
    }

    @Override
    public String getPublicKey(Messaging m) {
        return null;
    }

    @Override
    public String getSerialNumber(Messaging m) {
        return null;
    }

    @Override
    public LyveStatus getStatus(Messaging m) {
        return null;
    }

    @Override
    public String[] getWifiAPs(Messaging m, boolean forceRefresh) {
        return null;
    }

    @Override
    public int getWifiConnectStatus(Messaging m) {
        return 0;
    }

    @Override
    public int loginExistingUser(Messaging m, String arg1, String arg2) {
        return 0;
    }

    @Override
    public int loginWithMeshID(Messaging m, String arg1, String arg2) {
        return 0;
    }

    /**
     * Protocol errors are dropped here, so failures show up only in the int results that BleUtils
     * checks.
     */
    @Override
    public void protocolError(Messaging m, int errorCode) {
    }

    @Override
    public int wifiForgetSSID(Messaging m, String ssid) {
        return 0;
    }
}
