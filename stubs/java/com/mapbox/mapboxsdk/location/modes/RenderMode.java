// Stand-in for the Mapbox Maps SDK's RenderMode constants (com.mapbox.mapboxsdk:mapbox-android-sdk).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int NORMAL = 18;

    private RenderMode() {
    }
}
