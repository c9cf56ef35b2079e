// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient). There
// is no location device here: the last location is unknown (null), as it is on a device that never had a fix.
package com.google.android.gms.location;

import android.location.Location;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Location> getLastLocation() { return Task.forResult(null); }
}
