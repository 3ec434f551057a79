// Stand-in for the Mapbox Maps SDK's MapboxMap (com.mapbox.mapboxsdk:mapbox-android-sdk), whose real
// map renders natively. This one is an in-memory map: it loads a style by its URI (no network),
// keeps its markers and owns one LocationComponent, so a run can read what the app put on it.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private Style style;

    MapboxMap() {
    }

    /** Hands this map to the callback on the main thread, as the real map does once it is ready. */
    void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    void onDestroy() {
        locationComponent.onDestroy();
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Loads the style on the main thread, then calls back, and then every getStyle that waited. */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        style = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            style = new Style(uri);
            callback.onStyleLoaded(style);
            for (Style.OnStyleLoaded waiting : new ArrayList<>(awaitingStyle)) {
                waiting.onStyleLoaded(style);
            }
            awaitingStyle.clear();
        });
    }

    public void getStyle(@NonNull Style.OnStyleLoaded callback) {
        if (style != null) {
            callback.onStyleLoaded(style);
        } else {
            awaitingStyle.add(callback);
        }
    }

    @NonNull
    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions markerOptions) {
        Marker marker = new Marker(markerOptions.getPosition(), markerOptions.getTitle());
        markers.add(marker);
        return marker;
    }

    /** The markers on the map now, in the order they were added. */
    @NonNull
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public interface OnMapClickListener {

        boolean onMapClick(@NonNull LatLng point);
    }
}
