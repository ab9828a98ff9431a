/*
 * Runnable that hides the metering-area marker by clearing the renderer's flag when run.
 */
package com.torbetix.lyve.cam.sensors.camera;

class MeteringAreaDismisser implements Runnable {

    final PieRenderer renderer;

    MeteringAreaDismisser(PieRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.mDrawMeteringArea = false;
    }
}
