// Stand-in for the Mapbox Maps SDK's LocationComponent (com.mapbox.mapboxsdk:mapbox-android-sdk),
// whose real indicator is drawn by the native map. Once activated, it takes the device's position
// from Android's LocationManager (GPS provider: the last known fix, then every update) and, while
// enabled, tells the indicator listeners each new position on the main thread.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public final class LocationComponent {

    private final List<OnIndicatorPositionChangedListener> indicatorListeners = new ArrayList<>();
    private final LocationListener updates = this::onLocation;
    private LocationManager locationManager;
    private Location lastLocation;
    private boolean activated;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;

    public LocationComponent() {
    }

    @SuppressWarnings("MissingPermission")
    public void activateLocationComponent(@NonNull LocationComponentActivationOptions options) {
        locationManager = (LocationManager) options.context.getSystemService(Context.LOCATION_SERVICE);
        activated = true;
        if (lastLocation == null) {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, updates, Looper.getMainLooper());
    }

    private void onLocation(Location location) {
        lastLocation = location;
        if (!enabled) {
            return;
        }
        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        for (OnIndicatorPositionChangedListener listener : new ArrayList<>(indicatorListeners)) {
            listener.onIndicatorPositionChanged(point);
        }
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        checkActivated();
        enabled = isEnabled;
    }

    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    /** The last position the component received, or null; like the real one, it throws before activation. */
    @Nullable
    public Location getLastKnownLocation() {
        checkActivated();
        return lastLocation;
    }

    public void addOnIndicatorPositionChangedListener(@NonNull OnIndicatorPositionChangedListener listener) {
        indicatorListeners.add(listener);
    }

    /** Called by the map when its view is destroyed: no more position updates. */
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    private void checkActivated() {
        if (!activated) {
            throw new IllegalStateException("The location component is not activated yet.");
        }
    }
}
