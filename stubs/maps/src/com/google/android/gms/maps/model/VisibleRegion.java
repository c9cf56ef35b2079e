// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: the part of the map the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) { this.latLngBounds = latLngBounds; }
}
