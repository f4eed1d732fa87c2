// Stand-in for Google Maps (Play services) UiSettings: keeps the zoom-controls switch.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /** The stand-in's own inspection. */
    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
