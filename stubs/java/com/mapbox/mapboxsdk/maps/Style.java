// Stand-in for the Mapbox Maps SDK's Style (com.mapbox.mapboxsdk:mapbox-android-sdk), whose real
// style is fetched from Mapbox's servers. This one only holds the style URI the map loaded.
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

public class Style {

    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(@NonNull Style style);
    }
}
