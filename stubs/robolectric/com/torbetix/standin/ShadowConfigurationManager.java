package com.torbetix.standin;

import com.torbetix.agentlib.ConfigurationManager;
import com.torbetix.agentlib.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native configuration store: the values given at init, then any set later. */
@Implements(ConfigurationManager.class)
public class ShadowConfigurationManager {

    @Implementation
    protected static String nativeGetConfigValue(String name) {
        return AgentBackend.get().getConfig(name);
    }

    @Implementation
    protected static Status nativeSetConfigValue(String name, String value) {
        AgentBackend.get().setConfig(name, value);
        return Status.OK;
    }
}
