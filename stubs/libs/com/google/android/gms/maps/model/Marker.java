// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on the stand-in map,
// whose info window is its title drawn above it.
package com.google.android.gms.maps.model;

import android.view.View;

public class Marker {
    private final View mMap;
    private final MarkerOptions mOptions;
    private boolean mInfoWindowShown;

    public Marker(View map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        mMap.invalidate();
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mMap.invalidate();
    }
}
