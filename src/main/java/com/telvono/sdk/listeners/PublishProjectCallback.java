package com.telvono.sdk.listeners;

/**
 * Implemented by the activity hosting the publish-flow screens; told of title-bar back and
 * forward clicks.
 */
public interface PublishProjectCallback {
    void onPublishProjectBackClicked();
    void onPublishProjectForwardClicked();
}
