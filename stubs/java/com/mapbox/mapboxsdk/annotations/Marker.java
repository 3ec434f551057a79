// Stand-in for the Mapbox Maps SDK's Marker (com.mapbox.mapboxsdk:mapbox-android-sdk): a marker
// on the in-memory map, with its position and title.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {

    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
