// Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions
// (com.mapbox.mapboxsdk:mapbox-android-sdk): the context (whose LocationManager gives the device's
// position), the loaded style and the indicator options a LocationComponent is activated with.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {

    final Context context;
    final Style style;
    final LocationComponentOptions locationComponentOptions;

    private LocationComponentActivationOptions(Context context, Style style, LocationComponentOptions locationComponentOptions) {
        this.context = context;
        this.style = style;
        this.locationComponentOptions = locationComponentOptions;
    }

    @NonNull
    public static Builder builder(@NonNull Context context, @NonNull Style style) {
        return new Builder(context, style);
    }

    public static final class Builder {

        private final Context context;
        private final Style style;
        private LocationComponentOptions locationComponentOptions;

        private Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        @NonNull
        public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
            this.locationComponentOptions = locationComponentOptions;
            return this;
        }

        /**
         * Unlike the real builder, which throws while the style is not fully loaded, this build
         * checks nothing and keeps the arguments as given.
         */
        @NonNull
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(context, style, locationComponentOptions);
        }
    }
}
