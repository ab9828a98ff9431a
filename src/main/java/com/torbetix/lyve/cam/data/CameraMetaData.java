/*
 * Declares a class with no fields or methods.
 */
package com.torbetix.lyve.cam.data;

public class CameraMetaData {
}
