package com.torbetix.agentlib;

/**
 * Eager singleton; only getInstance, which is package-visible, hands it out.
 */
public class CloudCredentialsManager {
    private static CloudCredentialsManager sInstance = new CloudCredentialsManager();

    private CloudCredentialsManager() {
    }

    static CloudCredentialsManager getInstance() {
        return sInstance;
    }
}
