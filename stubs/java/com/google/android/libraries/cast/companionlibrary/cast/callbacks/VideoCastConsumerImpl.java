// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl
// (not served here): a cast listener whose callbacks do nothing until overridden.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public class VideoCastConsumerImpl {
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }
}
