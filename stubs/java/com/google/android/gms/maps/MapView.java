// Stand-in for Google Maps' MapView (play-services-maps), whose real map draws through the Google
// Play services app. A plain FrameLayout with one in-memory GoogleMap, kept across calls; the map
// is handed out on the main thread once onCreate has run.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            map.deliver(callback);
        }
        waiting.clear();
    }

    public void onStart() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            map.deliver(callback);
        } else {
            waiting.add(callback);
        }
    }
}
