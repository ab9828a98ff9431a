// Stand-in for the asset-browser SDK's thumbnail sizes (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

public enum ThumbnailSize {
    DEFAULT(RenditionConstants.THUMBNAIL_SIZE);

    /** Edge in pixels. */
    public final int edge;

    ThumbnailSize(int edge) {
        this.edge = edge;
    }

    public int getWidth() {
        return edge;
    }

    public int getHeight() {
        return edge;
    }
}
