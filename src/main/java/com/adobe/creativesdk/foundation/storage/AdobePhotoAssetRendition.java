package com.adobe.creativesdk.foundation.storage;

import java.io.Serializable;

/**
 * One picture the photo service offers for an asset ("thumbnail2x", "preview", "fullsize"), with the
 * path it is read from.
 */
public class AdobePhotoAssetRendition implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String href;

    public AdobePhotoAssetRendition(String name, String href) {
        this.name = name;
        this.href = href;
    }

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }
}
