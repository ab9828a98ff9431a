// Stand-in for the asset-browser SDK's rendition sizes (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

public class RenditionConstants {
    /** Edge of a thumbnail in pixels. */
    public static final int THUMBNAIL_SIZE = 256;
}
