// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (not served here): a camera target
// and zoom level to move the map to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
