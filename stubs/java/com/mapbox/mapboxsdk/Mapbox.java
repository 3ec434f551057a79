// Stand-in for the Mapbox Maps SDK's Mapbox entry class (com.mapbox.mapboxsdk:mapbox-android-sdk),
// whose real map needs a native renderer and Mapbox's servers. It keeps the access token it is
// given in one instance; nothing checks the token.
package com.mapbox.mapboxsdk;

import android.content.Context;

import androidx.annotation.NonNull;

public final class Mapbox {

    private static Mapbox instance;

    private String accessToken;

    private Mapbox() {
    }

    @NonNull
    public static synchronized Mapbox getInstance(@NonNull Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        instance.accessToken = accessToken;
        return instance;
    }
}
