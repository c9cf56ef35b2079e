// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: a marker icon, kept as its resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }

    public int getResourceId() { return resourceId; }
}
