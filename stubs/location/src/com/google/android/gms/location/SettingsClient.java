// Stand-in for Google Play services location (com.google.android.gms.location.SettingsClient). There is no location
// device here: every settings check fails as unavailable, with nothing the user could change.
package com.google.android.gms.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forException(new ApiException(SETTINGS_CHANGE_UNAVAILABLE, "Location is not available"));
    }
}
