// Stand-in for the Mapbox Maps SDK's UiSettings (com.mapbox.mapboxsdk:mapbox-android-sdk): it keeps
// the gesture flag the app sets.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }
}
