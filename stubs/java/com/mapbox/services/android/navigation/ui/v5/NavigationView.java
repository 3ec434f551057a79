// Stand-in for the Mapbox Navigation UI SDK's NavigationView
// (com.mapbox.mapboxsdk:mapbox-android-navigation-ui), whose only served version is built on the
// pre-AndroidX support library and a native navigator no registry serves. A plain FrameLayout:
// initialize calls back on the main thread once the view can navigate, and startNavigation keeps
// the options of the route being navigated, so a run can read it.
package com.mapbox.services.android.navigation.ui.v5;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class NavigationView extends FrameLayout {

    private NavigationViewOptions options;

    public NavigationView(Context context) {
        super(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void initialize(OnNavigationReadyCallback onNavigationReadyCallback) {
        new Handler(Looper.getMainLooper()).post(() -> onNavigationReadyCallback.onNavigationReady(options != null));
    }

    public void startNavigation(NavigationViewOptions options) {
        this.options = options;
    }

    /** The options navigation was started with, or null before it starts. */
    @Nullable
    public NavigationViewOptions getNavigationViewOptions() {
        return options;
    }
}
