package com.torbetix.lyve.devicesetup;

/**
 * A Wi-Fi network the device can join: its SSID and its security string (see the WIFI_ constants
 * in Utils).
 */
public class LyveNetwork {
    public String SSID;
    public String security;

    public LyveNetwork(String SSID, String security) {
        this.SSID = SSID;
        this.security = security;
    }

    @Override
    public String toString() {
        return SSID;
    }
}
