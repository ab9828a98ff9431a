// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (not served here).
package com.google.android.gms.maps.model;

/**
 * Chained setters that only store each option.
 */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    boolean mDraggable;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }
}
