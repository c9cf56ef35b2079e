// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest): how often and how
// precisely locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest create() { return new LocationRequest(); }

    public long getInterval() { return interval; }

    /**
     * Negative intervals are kept in this stub, while Play services throws
     * IllegalArgumentException for them.
     */
    public LocationRequest setInterval(long millis) { this.interval = millis; return this; }

    public long getFastestInterval() { return fastestInterval; }

    public LocationRequest setFastestInterval(long millis) { this.fastestInterval = millis; return this; }

    public int getPriority() { return priority; }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
}
