package com.torbetix.standin;

import com.torbetix.agentlib.internal.DeviceStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of {@link DeviceStatus}. The stand-in agent is offline and local,
 * so device, connectivity and location changes need no work there.
 */
@Implements(DeviceStatus.class)
public class ShadowDeviceStatus {

    @Implementation
    protected static void nativeInit(DeviceStatus device) {
    }

    @Implementation
    protected static void nativeConnectivityChanged() {
    }

    @Implementation
    protected static void nativeLocationChanged(double lat, double lon) {
    }
}
