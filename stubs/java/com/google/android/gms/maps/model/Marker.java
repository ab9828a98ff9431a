// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (not served here): a marker placed
// on the map from its options.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }
}
