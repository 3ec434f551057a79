// Stand-in for the Mapbox Maps SDK's MapView (com.mapbox.mapboxsdk:mapbox-android-sdk), whose real
// map is drawn by a native renderer from a style served by Mapbox. A plain FrameLayout holding one
// in-memory MapboxMap, handed out on the main thread once onCreate has run; onDestroy stops the
// map's location updates.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(@NonNull Context context) {
        super(context);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            map.deliver(callback);
        }
        waiting.clear();
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (created) {
            map.deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.onDestroy();
    }
}
