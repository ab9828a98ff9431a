/*
 * An empty class with no fields or methods.
 */
package com.torbetix.lyve.cam.sensors.gyroscope;

public class ArtificialHorizon {
}
