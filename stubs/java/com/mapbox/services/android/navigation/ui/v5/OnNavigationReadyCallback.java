// Stand-in for the Mapbox Navigation UI SDK's OnNavigationReadyCallback
// (com.mapbox.mapboxsdk:mapbox-android-navigation-ui): told when the navigation view can start.
package com.mapbox.services.android.navigation.ui.v5;

public interface OnNavigationReadyCallback {

    void onNavigationReady(boolean isRunning);
}
