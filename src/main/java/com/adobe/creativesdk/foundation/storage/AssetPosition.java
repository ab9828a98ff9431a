package com.adobe.creativesdk.foundation.storage;

/**
 * An asset's place in its container, as the browser's result reports it.
 */
public abstract class AssetPosition extends BrowserItem {
    protected final AssetTransfer container;
    /**
     * Stored as given; -1 when the asset is not in the container.
     */
    protected final int position;

    protected AssetPosition(AssetTransfer container, int position) {
        this.container = container;
        this.position = position;
    }
}
