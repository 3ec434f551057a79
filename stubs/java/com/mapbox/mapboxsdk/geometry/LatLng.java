// Stand-in for the Mapbox Maps SDK's LatLng (com.mapbox.mapboxsdk:mapbox-android-sdk): a latitude
// and a longitude in degrees.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
