// Stand-in for Google Maps (Play services) CameraUpdate: where the camera is asked to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** The centre asked for (null for a bounds update). */
    public final LatLng target;
    /** The bounds asked for (null for a centre update). */
    public final LatLngBounds bounds;
    /** The zoom asked for, or -1 when none was given. */
    public final float zoom;
    /** The padding in pixels of a bounds update. */
    public final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
        this.padding = padding;
    }
}
