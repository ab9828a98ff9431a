/*
 * Forwards device-info and view-access records to native code by handing over each record's native
 * pointer, and returns the native Status as is.
 */
package com.torbetix.agentlib;

/**
 * Eager singleton that hands metrics records to native code by their native pointers.
 */
public class DataCollectionManager {
    private static DataCollectionManager sInstance = new DataCollectionManager();

    private DataCollectionManager() {
    }

    static DataCollectionManager getInstance() {
        return sInstance;
    }

    private static native Status nativePublishDeviceInfo(long deviceInfo);

    private static native Status nativePublishViewAccess(long viewAccess);

    /**
     * A null record throws NullPointerException before any native call is made.
     */
    public Status publishDeviceInfo(DeviceInfo deviceInfo) {
        return nativePublishDeviceInfo(deviceInfo.getNativePtr());
    }

    public Status publishViewAccess(ViewAccess viewAccess) {
        return nativePublishViewAccess(viewAccess.getNativePtr());
    }
}
