// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps). Like the real one, a null
// target fails.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(Objects.requireNonNull(latLng, "latLng must not be null"), zoom);
    }
}
