// Stand-in for the Mapbox Maps SDK's LocationComponentOptions
// (com.mapbox.mapboxsdk:mapbox-android-sdk): how the position indicator looks.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.NonNull;

public final class LocationComponentOptions {

    private final boolean pulseEnabled;

    private LocationComponentOptions(boolean pulseEnabled) {
        this.pulseEnabled = pulseEnabled;
    }

    /**
     * Ignores the context, unlike the real builder, which reads default styles from it.
     */
    @NonNull
    public static Builder builder(@NonNull Context context) {
        return new Builder();
    }

    public static final class Builder {

        private boolean pulseEnabled;

        private Builder() {
        }

        @NonNull
        public Builder pulseEnabled(boolean pulseEnabled) {
            this.pulseEnabled = pulseEnabled;
            return this;
        }

        @NonNull
        public LocationComponentOptions build() {
            return new LocationComponentOptions(pulseEnabled);
        }
    }
}
