// Stand-in for the Mapbox Navigation UI SDK's NavigationViewOptions
// (com.mapbox.mapboxsdk:mapbox-android-navigation-ui): the route a navigation view starts on.
package com.mapbox.services.android.navigation.ui.v5;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public final class NavigationViewOptions {

    /**
     * This stub keeps only the route, whereas the library's options also carry further navigation
     * settings, such as route simulation.
     */
    private final DirectionsRoute directionsRoute;

    private NavigationViewOptions(DirectionsRoute directionsRoute) {
        this.directionsRoute = directionsRoute;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DirectionsRoute directionsRoute() {
        return directionsRoute;
    }

    public static final class Builder {

        private DirectionsRoute directionsRoute;

        private Builder() {
        }

        public Builder directionsRoute(DirectionsRoute directionsRoute) {
            this.directionsRoute = directionsRoute;
            return this;
        }

        public NavigationViewOptions build() {
            return new NavigationViewOptions(directionsRoute);
        }
    }
}
