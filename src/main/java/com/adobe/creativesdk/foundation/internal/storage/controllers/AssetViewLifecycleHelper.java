package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Keeps the files browser listening to refresh and edit commands while it is started.
 */
class AssetViewLifecycleHelper {
    private final AssetViewCommandBinder binder;

    AssetViewLifecycleHelper(AssetViewEditFragment fragment) {
        this.binder = new AssetViewCommandBinder(fragment);
    }

    void start() {
        this.binder.register();
    }

    void stop() {
        this.binder.unregister();
    }
}
