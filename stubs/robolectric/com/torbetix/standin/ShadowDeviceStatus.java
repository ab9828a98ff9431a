package com.torbetix.standin;

import com.torbetix.agentlib.internal.DeviceStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Stand-in for the native side of {@link DeviceStatus}: the backend keeps the device and reads
 * its values whenever it describes this agent, so connectivity and location changes need no work.
 * It is a broadcast receiver's shadow, so the host can hand the device's broadcasts to it.
 */
@Implements(DeviceStatus.class)
public class ShadowDeviceStatus extends ShadowBroadcastReceiver {

    @Implementation
    protected static void nativeInit(DeviceStatus device) {
        AgentBackend.get().setDevice(device);
    }

    @Implementation
    protected static void nativeConnectivityChanged() {
    }

    @Implementation
    protected static void nativeLocationChanged(double lat, double lon) {
    }
}
