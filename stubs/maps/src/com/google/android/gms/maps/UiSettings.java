// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: the map's own controls.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { this.myLocationButtonEnabled = enabled; }
}
