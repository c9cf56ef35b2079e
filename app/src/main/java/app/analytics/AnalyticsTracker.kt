package app.analytics

import android.app.Activity
import android.content.Context

import com.google.gson.JsonArray

import de.veldadex.kernel.licensing.ManagementAPI

/**
 * Analytics service used to track events, e.g. Countly.
 */
interface AnalyticsTracker {

    /**
     * Initializes the analytics service
     */
    fun init(context: Context, managementAPI: ManagementAPI)

    /**
     * Indicates if the service is ready to track events
     */
    fun isReady(): Boolean

    fun onStart(activity: Activity)

    fun stop()

    /**
     * Replaces the set of event keys an implementation may send; CountlyTracker treats null as an
     * empty list.
     */
    fun setWhitelist(array: JsonArray?)

    fun trackEvent(eventKey: String)

    fun trackEventWithSegmentation(eventKey: String, segmentation: Map<String, String>)
}
