// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
