/*
 * Aviary constants: development and production key strings, and a flag for deleting low-res images
 * after high-res editing.
 */
package com.torbetix.lyve.aviary;

public class Settings {
    public static final String SECRET_KEY_DEVELOPMENT = "YOUR_AVIARY_SECRET_KEY_DEVELOPMENT";
    public static final String SECRET_KEY_PRODUCTION = "YOUR_AVIARY_SECRET_KEY_PRODUCTION";

    public static final boolean DELETE_LOW_RES_IMAGE_AFTER_HIGH_RES_EDITING = true;
}
