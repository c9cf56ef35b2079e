/*
 * Wraps GroundControlAPI for the app. getInstance builds the configuration, installs an SSL
 * security delegate and creates the API, and boot then supplies the entitlements provider and
 * starts syncing. Root URL, mandant and sync-logging settings are parsed from the provider's
 * entitlements JSON on every read. They fall back to defaults when the provider is unset, the key
 * is absent or parsing fails. Each sync first pushes the first root URL and the mandant to the
 * API, and it only requests a sync when that setParameter call returns false.
 */
package de.veldadex.kernel

import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.groundcontrol.GroundControlAPI
import de.veldadex.kernel.groundcontrol.GroundControlConfiguration
import de.veldadex.kernel.groundcontrol.ItemInfo
import de.veldadex.kernel.groundcontrol.ItemUpdated
import de.veldadex.kernel.groundcontrol.PlatformType
import de.veldadex.kernel.groundcontrol.PlatformVendor
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.platformthreads.Platform
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.kernel.sslpinning.SSLPinningManager
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class GroundControl private constructor(private val groundControlAPI: GroundControlAPI, delegate: GroundControlDelegateImpl, private val securityDelegate: SSLSecurityDelegateImpl) {

    /**
     * Null until boot or setEntitlementsProvider runs; while it is null, every entitlement lookup
     * parses "{}" and returns its default.
     */
    private var entitlementsProvider: EntitlementsProvider? = null
    /**
     * Holds the epoch start until the first sync. sync() overwrites it with the current time
     * before contacting the API, and the periodic check in boot compares against it.
     */
    private var lastUpdated: Date = Date(0)


    init {
        delegate.itemUpdatedResponses.subscribe(Consumer<ItemUpdated> { itemUpdated ->
            handleEvent(itemUpdated.item)
        })
    }

    companion object {

        private val ROOT_URL = "https://api.provider.example/V4/"
        private val DEFAULT_MANDANT = "Finora"

        fun getInstance(version: String, platform: Platform, groundControlResourcesPath: File, groundControlDocumentsPath: File, groundControlDelegate: GroundControlDelegateImpl): GroundControl {
            val resoucesPathByteArr = groundControlResourcesPath.path.toByteArray()
            val documentsPathByteArr = groundControlDocumentsPath.path.toByteArray()

            val groundControlConfiguration = GroundControlConfiguration(
                    DEFAULT_MANDANT,
                    version,
                    PlatformType.ANDROID,
                    if ("google".lowercase() == "google") PlatformVendor.GOOGLE else PlatformVendor.HUAWEI,
                    resoucesPathByteArr,
                    documentsPathByteArr,
                    ROOT_URL,
                    Locale.getDefault().toString(),
                    Application.accessor.instance.getResources().getString(R.string.language_identifier)
            )

            val sslSecurityDelegate = SSLSecurityDelegateImpl()
            // The delegate is registered globally here and also kept by the new instance, so boot
            // can later attach the security-exception processor to this same object.
            SSLPinningManager.sharedInstance().setSecurityDelegate(sslSecurityDelegate)
            val groundControlAPI = GroundControlAPI.createGroundControl(groundControlConfiguration, platform, groundControlDelegate)

            return GroundControl(groundControlAPI, groundControlDelegate, sslSecurityDelegate)
        }
    }


    private fun availableGroundControlURLs(): List<String> {

        val result = ArrayList<String>()
        try {
            val json = JSONObject(entitlementsProvider?.entitlements ?: "{}")

            if (json.has("ground-control-root-urls")) {
                val groundControlRootUrls = json.getJSONArray("ground-control-root-urls")
                // If reading an entry throws, the exception is logged and the URLs added before it
                // are still returned, so the list can be partial.
                for (index in 0 until groundControlRootUrls.length()) {
                    result.add(groundControlRootUrls.getString(index))
                }
            }
        } catch (e: JSONException) {
            DebugLog.logException(e)
        }

        return result
    }

    val mandant: String
        get() {
            try {
                val entitlements: String = entitlementsProvider?.entitlements ?: "{}"
                val json = JSONObject(entitlements)

                if (json.has("ground-control-mandant")) {
                    return json.getString("ground-control-mandant")
                }
            } catch (e: JSONException) {
                DebugLog.logException(e)
            }

            return ""
        }

    val syncLoggingEnabled: Boolean
        get() {
            try {
                val entitlements: String = entitlementsProvider?.entitlements ?: "{}"
                val json = JSONObject(entitlements)

                if (json.has("syncLoggingEnabled")) {
                    // getBoolean also accepts the strings "true" and "false" in any case; any
                    // other value throws, is logged and yields false.
                    return json.getBoolean("syncLoggingEnabled")
                }
            } catch (e: JSONException) {
                DebugLog.logException(e)
            }

            return false
        }

    val syncLoggingSendInterval: Int
        get() {
            try {
                val entitlements: String = entitlementsProvider?.entitlements ?: "{}"
                val json = JSONObject(entitlements)

                if (json.has("syncLoggingSendInterval")) {
                    // getInt truncates fractions, so 7.9 gives 7, and it parses numeric strings;
                    // anything else throws, is logged and falls back to 10.
                    return json.getInt("syncLoggingSendInterval")
                }
            } catch (e: JSONException) {
                DebugLog.logException(e)
            }

            return 10
        }

    /**
     * Sends the first listed root URL, or "" when none is listed, together with the current
     * mandant. The boolean that setParameter returns decides in sync whether an explicit sync
     * request follows.
     */
    private fun updateParameters(): Boolean {
        val availableUrls = availableGroundControlURLs()
        val groundControlRootUrl: String
        if (availableUrls.isNotEmpty()) {
            groundControlRootUrl = availableUrls[0]
        } else {
            groundControlRootUrl = ""
        }

        return groundControlAPI.setParameter(groundControlRootUrl, mandant)
    }

    /**
     * The provider is stored and the security processor attached before the first sync, so that
     * sync already sends entitlement-derived parameters.
     */
    fun boot(entitlementsProvider: EntitlementsProvider, securityExceptionResponseFlowable: PublishProcessor<SecurityExceptionResponse>) {
        this.entitlementsProvider = entitlementsProvider
        securityDelegate.setFlowable(securityExceptionResponseFlowable)
        sync()

        // The first check runs at once but does nothing, because sync just set lastUpdated. For
        // example, with a sync at 12:00:00.000, a check at 12:05:00.010 syncs, while a manual sync
        // at 12:03 makes the 12:05 check skip and the 12:10 check sync.
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        scheduler.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                val now = Date()
                if (now.time > lastUpdated.time + TimeUnit.MINUTES.toMillis(5)) {
                    sync()
                }
            }

        }, 0, 5, TimeUnit.MINUTES)
    }

    fun sync() {
        // The time is stamped before parameters are updated, so a slow or throwing call still
        // counts as the latest sync for the periodic check.
        lastUpdated = Date()
        if (!updateParameters()) {
            groundControlAPI.sync(false)
        }
    }

    fun dataForResource(name: String, extension: String): ByteArray {
        return groundControlAPI.dataForResource(name, extension)
    }

    fun urlForResource(name: String, extension: String): ByteArray {
        return groundControlAPI.urlForResource(name, extension)
    }

    fun localizedJSONData(data: ByteArray): ByteArray {
        return groundControlAPI.localizedJSONData(data)
    }

    fun index(): java.util.ArrayList<ItemInfo> {
        return groundControlAPI.index()
    }

    /**
     * Later entitlement reads use the new provider, but the API only receives the new root URL and
     * mandant on the next sync.
     */
    fun setEntitlementsProvider(entitlementsProvider: EntitlementsProvider) {
        this.entitlementsProvider = entitlementsProvider
    }

    private fun handleEvent(info: ItemInfo) {
    }

    /**
     * Uses the same first-URL rule as updateParameters, so it matches what the next sync sends.
     */
    val userRootUrl: String
        get() {
            val availableUrls = availableGroundControlURLs()
            return if (availableUrls.isNotEmpty()) availableUrls[0] else ""
        }
}
