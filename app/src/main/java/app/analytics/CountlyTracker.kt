/*
 * Adapts the AnalyticsTracker contract to Countly's shared singleton: every method forwards to
 * Countly.sharedInstance() rather than holding its own client. init configures public key pinning
 * with the embedded certificate, then registers the server URL, app key and a device ID from
 * ManagementAPI. Both tracking methods pass events through a whitelist that setWhitelist replaces
 * wholesale, so nothing is recorded until it has been filled.
 */
package app.analytics

import android.app.Activity
import android.content.Context

import com.google.gson.JsonArray

import de.veldadex.kernel.licensing.ManagementAPI

import ly.count.android.sdk.Countly

/**
 * Implementation of the AnalyticsTracker interface using Countly.
 */
class CountlyTracker(private val serverUrl: String, private val appKey: String) : AnalyticsTracker {

    /**
     * This Base64-encoded certificate is passed to Countly's public key pinning in init, so it has
     * to correspond to the server at serverUrl.
     */
    companion object {
        // Pinned server certificate
        private const val s_Certificate = "MIIFMDCCBBigAwIBAgISBOkUSnkRCSWct5ap8UwWfQjEMA0GCSqGSIb3DQEBCwUAMDIxCzAJBgNVBAYTAlVTMRYwFAYDVQQKEw1MZXQncyBFbmNyeXB0MQswCQYDVQQDEwJSMzAeFw0yMTEwMDExNDA5MTFaFw0yMTEyMzAxNDA5MTBaMCAxHjAcBgNVBAMTFWNsaWVudC5vdXRiYW5rYXBwLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMmStWKD68wJqnY0QJ734rN8ZS5uxfa16FuujitEtbYQGpA6I8kMXDrfMhLNLN7L1FTFI5ENQw9TCsBqMOzssx52mu2pwWeo33xGPHOtytFI9NLHAnG/nl9kN6B6FlxlVs24wIWw5V5tPqUlUD3aEJDN1ktNy3X5YKYoursjjEL2bdIkBC8g02fZw6ONNd8xxj7p6Xvr+3z5miAdR6boGxQeyqofwVKngPQ6UeY0J5jUz5ke1CY0zjo+eKDUrBCXr8Y9SM0AKialOV6uBvRDIaPjBsHLrbyh9iiwGn0TvWK4zN3CVAtaQS3X1i1bBn79FNAug7VPv4NSChLWtR8P6WECAwEAAaOCAlAwggJMMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwDAYDVR0TAQH/BAIwADAdBgNVHQ4EFgQUxttjkuzhgiZBqtiv9190ezjKyYYwHwYDVR0jBBgwFoAUFC6zF7dYVsuuUAlA5h+vnYsUwsYwVQYIKwYBBQUHAQEESTBHMCEGCCsGAQUFBzABhhVodHRwOi8vcjMuby5sZW5jci5vcmcwIgYIKwYBBQUHMAKGFmh0dHA6Ly9yMy5pLmxlbmNyLm9yZy8wIAYDVR0RBBkwF4IVY2xpZW50Lm91dGJhbmthcHAuY29tMEwGA1UdIARFMEMwCAYGZ4EMAQIBMDcGCysGAQQBgt8TAQEBMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly9jcHMubGV0c2VuY3J5cHQub3JnMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAlCC8Ho7VjWyIcx+CiyIsDdHaTV5sT5Q9YdtOL1hNosIAAAF8PGbvawAABAMARzBFAiBK63B4QANEYRnJ3UG1+ZSPI/KWtE6PSRbMnfHyYJIpbwIhALE8JxU1bcAMXqv0/UrmI8WreiTj1oSL+xdFbPOa69pbAHYAfT7y+I//iFVoJMLAyp5SiXkrxQ54CX8uapdomX4i8NcAAAF8PGbvpgAABAMARzBFAiEAsw0pPnbdnN+N0bnBd57v1rmsKK00EiFIJfhUf6RLnHUCICIJwNs7yE/oIZXSUMNbJOo1tIjrZB9bXFYfO2EaIrLLMA0GCSqGSIb3DQEBCwUAA4IBAQAV9B+a9EW3jNScJNziVb3+aus1kFbBasXbu5b/LdDKmx4sHcS3RQvFdFWflMlrDk89/sF8PD8W+7lhX09Ew2RnWgskkfA/8pVGWcp1sg2WjHJrq2C+y0GsJPnSPgtbDxGX8u7ebvXLL4VRVkf+F+Aw4KnJHQnBIOFZ4bjFeQGtmNMDR2qxm1Zveyvg2gP4RXPNWBfqkI4Ymoc05amEiq/4O1FyIy5FK1rp/ZVo1ccicBDq8zXa0bigjhANGrmqsZq62N3GazWkbRdI+yGe+ECHDPBFt3YKvIjVqJ/SK0k7ZMxXT0qx8qDBYaQmtePKUKoPx7QAmC1A1ndkr4+mV/xp"
    }

    /**
     * This is a var because setWhitelist assigns a fresh list instead of clearing the old one.
     */
    private var whitelist = ArrayList<String>()

    override fun isReady(): Boolean {
        return Countly.sharedInstance().isInitialized()
    }

    override fun stop() {
        Countly.sharedInstance().onStop()
    }

    override fun trackEvent(eventKey: String) {
        // The scan is linear and case-sensitive: with the whitelist ["IAP"], "IAP" is recorded
        // once and "iap" is dropped silently.
        for (event in whitelist) {
            if (eventKey.contentEquals(event)) {
                Countly.sharedInstance().recordEvent(eventKey)
                return
            }
        }
    }

    override fun trackEventWithSegmentation(eventKey: String, segmentation: Map<String, String>) {
        for (event in whitelist) {
            if (eventKey.contentEquals(event)) {
                // The trailing 1 is the count recorded for this single occurrence.
                Countly.sharedInstance().recordEvent(eventKey, segmentation, 1)
                return
            }
        }
    }

    override fun onStart(activity: Activity) {
        Countly.sharedInstance().onStart(activity)
    }

    override fun init(context: Context, managementAPI: ManagementAPI) {
        // Pinning is chained ahead of init so it is already in place when init runs.
        Countly.enablePublicKeyPinning(listOf(s_Certificate)).init(context, serverUrl, appKey, managementAPI.uniqueDeviceID())
    }

    override fun setWhitelist(array: JsonArray?) {
        // A fresh list is assigned first, so a null array clears any earlier whitelist instead of
        // keeping it.
        whitelist = ArrayList()
        if (array == null) return
        for (event in array) {
            // A number element is stored as its text. An object or null element makes asString
            // throw, which leaves the whitelist holding only the entries added before it.
            whitelist.add(event.asString)
        }
    }
}
