package com.torbetix.standin;

import android.util.Log;

import com.torbetix.agentlib.DataCollectionManager;
import com.torbetix.agentlib.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native metrics collector: records are kept in the backend and logged; there is no server. */
@Implements(DataCollectionManager.class)
public class ShadowDataCollectionManager {

    private static Status publish(String kind, long ptr) {
        AgentBackend.get().publish(kind, ptr);
        Log.i("agentlib", "published " + kind + " " + AgentBackend.get().handle(ptr));
        return Status.OK;
    }

    @Implementation
    protected static Status nativePublishDeviceInfo(long deviceInfo) {
        return publish("DeviceInfo", deviceInfo);
    }

    @Implementation
    protected static Status nativePublishViewAccess(long viewAccess) {
        return publish("ViewAccess", viewAccess);
    }
}
