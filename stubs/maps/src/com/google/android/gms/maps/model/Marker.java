// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }

    public LatLng getPosition() { return options.position; }

    public String getTitle() { return options.title; }

    public String getSnippet() { return options.snippet; }

    public boolean isVisible() { return options.visible; }

    public BitmapDescriptor getIcon() { return options.icon; }
}
