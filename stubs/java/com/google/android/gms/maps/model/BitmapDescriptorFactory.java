// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps): wraps the bitmap; like the
// real one, a null bitmap fails.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.Objects;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(Objects.requireNonNull(image, "image must not be null"));
    }
}
