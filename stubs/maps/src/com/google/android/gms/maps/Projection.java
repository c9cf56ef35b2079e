// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: turns the camera into the visible region.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) { this.visibleRegion = visibleRegion; }

    public VisibleRegion getVisibleRegion() { return visibleRegion; }
}
