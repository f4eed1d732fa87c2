// Stand-in for Google Maps (Play services) BitmapDescriptor: keeps the marker image it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The stand-in's own inspection: the image given to fromBitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
