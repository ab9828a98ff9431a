// Stand-in for the asset-browser SDK's rendition sizes (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class RenditionSize {
    public static final AdobeRenditionSize THUMBNAIL = new AdobeRenditionSize(RenditionConstants.THUMBNAIL_SIZE, RenditionConstants.THUMBNAIL_SIZE);
}
