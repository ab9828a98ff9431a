// Stand-in for the image-editor SDK's com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels
// (not served here): the largest output size the editor saves, in millions of pixels.
package com.adobe.creativesdk.aviary.internal.headless.utils;

public enum MegaPixels {
    Mp5(5);

    public final int megaPixels;

    MegaPixels(int megaPixels) {
        this.megaPixels = megaPixels;
    }
}
