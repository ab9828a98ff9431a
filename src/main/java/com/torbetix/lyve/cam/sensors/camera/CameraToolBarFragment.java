package com.torbetix.lyve.cam.sensors.camera;

/**
 * No fields or methods, so instances carry no state.
 */
public class CameraToolBarFragment {
}
