package com.adobe.creativesdk.foundation.storage;

/**
 * The box a rendition is scaled to fit; 0 x 0 keeps the original size.
 */
public class AdobeRenditionSize {
    private final float width;
    private final float height;

    public AdobeRenditionSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return Math.round(width) + "x" + Math.round(height);
    }
}
