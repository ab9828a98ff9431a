// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (not served here): the map's state
// (camera target and zoom, markers, my-location layer), with no rendering.
package com.google.android.gms.maps;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, markers and my-location flag in memory only; nothing is drawn.
 */
public final class GoogleMap {
    private static final String KEY_LAT = "map_camera_lat";
    private static final String KEY_LNG = "map_camera_lng";
    private static final String KEY_ZOOM = "map_camera_zoom";

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private boolean mMyLocationEnabled;
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom = 2.0f;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * Sets the camera at once, unlike the library, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            mCameraTarget = update.target;
        }
        mCameraZoom = Math.max(2.0f, Math.min(21.0f, update.zoom));
    }

    void save(Bundle out) {
        if (out != null) {
            out.putDouble(KEY_LAT, mCameraTarget.latitude);
            out.putDouble(KEY_LNG, mCameraTarget.longitude);
            out.putFloat(KEY_ZOOM, mCameraZoom);
        }
    }

    void restore(Bundle in) {
        if (in != null && in.containsKey(KEY_LAT)) {
            mCameraTarget = new LatLng(in.getDouble(KEY_LAT), in.getDouble(KEY_LNG));
            mCameraZoom = in.getFloat(KEY_ZOOM, mCameraZoom);
        }
    }
}
