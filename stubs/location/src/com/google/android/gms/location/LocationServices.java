// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices): the clients.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {}

    /**
     * The activity is ignored here, unlike Play services.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) { return new FusedLocationProviderClient(); }

    public static SettingsClient getSettingsClient(Activity activity) { return new SettingsClient(); }
}
