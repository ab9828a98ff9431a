/*
 * Declares an empty class, with no fields or methods.
 */
package com.torbetix.lyve.cam.activities;

public class PhotoViewerActivity {
}
