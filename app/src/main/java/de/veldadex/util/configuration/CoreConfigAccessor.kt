package de.veldadex.util.configuration

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import de.veldadex.kernel.BankingAPI

/**
 * Provides property access to the "CoreConfiguration" resource. Therefore it inherits from *JsonResourceLoader*.
 *
 */

class CoreConfigAccessor(api: BankingAPI) : JsonResourceLoader(api, "CoreConfiguration") {

    /**
     * Returns the currency formatter configuration for the given key.
     *
     * @param key name of property to be loaded
     * @return the json object or null if not present
     */

    fun getElement(key: String?): JsonObject? {
        // A missing "CurrencyFormatter" object and a missing key both lead to null.
        val formatter = super.getObject("CurrencyFormatter", null)
        val element = formatter?.get(key)
        return when {
            element == null -> null
            // Entries that are not JSON objects, such as a string or a number, are treated as
            // absent.
            !element.isJsonObject -> null
            else -> element.asJsonObject
        }
    }

    /**
     * Returns the array of offline currency codes.
     * @return *JsonArray* with currency codes
     */

    fun getOfflineCurrencyCodes(): JsonArray? {
        val array = super.getArray("OfflineCurrencyCodes", null)
        return when {
            array == null || array.isJsonNull -> null
            !array.isJsonArray -> null
            else -> array.asJsonArray
        }
    }

    /**
     * Returns an array of events that should be tracked.
     *
     * @return an array of event names (strings)
     */
    fun getTrackedEventWhitelist(): JsonArray? {
        val array = super.getArray("TrackedEventWhitelist", null)
        return when {
            // A Kotlin null and a JSON null both return null.
            array?.isJsonNull ?: true -> null
            !array.isJsonArray -> null
            else -> array.asJsonArray
        }
    }

    /**
     * Returns the minimum size required for the tablet layout.
     *
     * @return a json object with minimum width and minimum height
     */

    fun getTabletMinimumRequirementSize(): JsonObject {
        // This 800 x 450 fallback is used when the entry is missing or is not a JSON object.
        val defaultSize = JsonObject().apply {
            add("width", JsonPrimitive(800))
            add("height", JsonPrimitive(450))
        }
        val jsonScreenSize = super.getObject("TabletMinimumRequirementSize", defaultSize)
        return when {
            jsonScreenSize.isJsonNull -> defaultSize
            !jsonScreenSize.isJsonObject -> defaultSize
            else -> jsonScreenSize
        }
    }

}
