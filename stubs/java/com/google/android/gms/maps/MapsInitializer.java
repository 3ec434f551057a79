// Stand-in for Google Maps' MapsInitializer (play-services-maps). The stand-in maps need no set-up,
// so it only answers 0 (success), as the real one does when it succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
