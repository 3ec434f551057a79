// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), whose real map needs the Google
// Play services app; the app implements it to receive its map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
