package com.telvono.sdk.edmodo.cropper.util;

/**
 * Aspect-ratio sums for the crop window. The ratio is width divided by height.
 */
public class Geometry {

    private Geometry() {
    }

    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }

    /**
     * The width that goes with the height between top and bottom at the given ratio.
     */
    public static float calculateWidth(float top, float bottom, float targetAspectRatio) {
        return (bottom - top) * targetAspectRatio;
    }

    /**
     * The height that goes with the width between left and right at the given ratio.
     */
    public static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }
}
