// Stand-in for the Mapbox Maps SDK's OnIndicatorPositionChangedListener
// (com.mapbox.mapboxsdk:mapbox-android-sdk): told where the device's position indicator now is.
package com.mapbox.mapboxsdk.location;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;

public interface OnIndicatorPositionChangedListener {

    void onIndicatorPositionChanged(@NonNull Point point);
}
