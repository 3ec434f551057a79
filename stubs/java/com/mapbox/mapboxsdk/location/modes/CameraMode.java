// Stand-in for the Mapbox Maps SDK's CameraMode constants (com.mapbox.mapboxsdk:mapbox-android-sdk).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
