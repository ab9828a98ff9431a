// Stand-in for the asset-browser SDK's rendition sizes under another name (storage utils, not in the
// first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class RenditionSizes {
    public static final AdobeRenditionSize THUMBNAIL = RenditionSize.THUMBNAIL;
    /** The size of a rendition for the one-up viewer and for sharing. */
    public static final AdobeRenditionSize DEFAULT_SIZE = new AdobeRenditionSize(1024, 1024);
}
