package com.adobe.creativesdk.foundation.storage;

/**
 * File types the browser can be limited to, with their MIME type.
 */
public enum AdobeAssetMimeTypes {
    MIMETYPE_TIFF("image/tiff"),
    MIMETYPE_JPEG("image/jpeg"),
    MIMETYPE_GIF("image/gif"),
    MIMETYPE_PNG("image/png"),
    MIMETYPE_BMP("image/bmp"),
    MIMETYPE_ILLUSTRATOR("application/illustrator");

    private final String mimeType;

    AdobeAssetMimeTypes(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
