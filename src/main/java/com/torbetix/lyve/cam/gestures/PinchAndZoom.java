/*
 * Declares a class with no fields or methods, so it adds no behaviour.
 */
package com.torbetix.lyve.cam.gestures;

public class PinchAndZoom {
}
