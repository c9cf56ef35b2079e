// Stand-in for Google Play services (com.google.android.gms.common.api.ResolvableApiException): a failure the user
// could resolve in a system dialog. The stand-ins never raise it, as there is no such dialog here.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) { super(statusCode, message); }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution available");
    }
}
