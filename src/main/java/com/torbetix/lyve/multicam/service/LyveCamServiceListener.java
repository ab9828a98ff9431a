/*
 * Callbacks for camera discovery, pairing and the service's start and stop; the interface also
 * declares addListener and removeListener, which take listeners of this same type.
 */
package com.torbetix.lyve.multicam.service;

import com.torbetix.lyve.multicam.camera.ILyveCam;

/**
 * Receives the camera and service events of LyveCamService.
 */
public interface LyveCamServiceListener {

    void onCameraDiscovered(ILyveCam cam);

    void onCameraPaired(ILyveCam cam, boolean isPaired);

    void onDiscoveryStarted();

    void onDiscoveryFinished();

    void onServiceStarted();

    void onServiceStopped();

    void addListener(LyveCamServiceListener listener);

    void removeListener(LyveCamServiceListener listener);
}
