/*
 * Keeps which category type is shown at each of three locations, starting from a shared default
 * map. loadFromJson writes stored entries into both the original and current maps, while
 * setSetting changes only the current one, so hasChanges reports edits since the load. toJson2
 * persists only locations whose current value differs from the default, each as a pair of enum
 * ordinals, so reordering either enum changes how stored JSON decodes.
 */
package de.veldadex.ui.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class DisplaySettings : Serializable {
    /**
     * Both enums' toString return their label, so toStringMap turns the default BOTTOM_LEFT entry
     * into "Bottom_left" to "Transfer_reason".
     */
    enum class SettingCategoryType(private val value: String) {
        NONE("None"),
        TOP_LEVEL_CATEGORY("Top_level_category"),
        APPLIED_CATEGORY("Applied_category"),
        TAGS("Tags"),
        TRANSFER_REASON("Transfer_reason"),
        ACCOUNT_NUMBER("Account_number");

        override fun toString(): String {
            return value
        }
    }

    enum class SettingLocation(private val value: String) {
        BOTTOM_LEFT("Bottom_left"),
        BOTTOM_RIGHT("Bottom_right"),
        TOP_RIGHT("Top_right");

        override fun toString(): String {
            return value
        }
    }

    /**
     * One persisted pair, holding a SettingLocation ordinal and a SettingCategoryType ordinal.
     */
    class SettingEntry {
        constructor(locationOrdinal: Int, categoryOrdinal: Int) {
            this.locationOrdinal = locationOrdinal
            this.categoryOrdinal = categoryOrdinal
        }

        // Keys used in the persisted JSON
        @field:SerializedName("a")
        val locationOrdinal: Int
        @field:SerializedName("b")
        val categoryOrdinal: Int
    }

    /**
     * The subclass captures the generic list type so Gson decodes elements as SettingEntry rather
     * than as generic maps.
     */
    class SettingListTypeToken : TypeToken<ArrayList<SettingEntry>>()

    private val currentSettings: HashMap<SettingLocation, SettingCategoryType>
    private val originalSettings: HashMap<SettingLocation, SettingCategoryType>

    companion object {
        /**
         * Shared by every instance and only read: init copies it into both maps.
         */
        private val defaultSettings: DefaultSettingsMap = DefaultSettingsMap()
    }

    fun toStringMap(): HashMap<String, String> {
        val result = HashMap<String, String>()
        for ((key, value) in currentSettings) {
            result[key.toString()] = value.toString()
        }
        return result
    }

    fun hasChanges(): Boolean {
        return originalSettings != currentSettings
    }

    fun toJson2(): String {
        val entries: MutableList<SettingEntry> = ArrayList<SettingEntry>()
        // Example: with BOTTOM_LEFT set to TAGS and the rest at defaults, the output is
        // [{"a":0,"b":3}]; with all defaults it is [].
        for (location in SettingLocation.values()) {
            val category: SettingCategoryType? = currentSettings[location]
            if (defaultSettings[location] != category) {
                // category is never null here, because both maps start as copies of defaults
                // covering all three locations and setSetting only stores non-null values.
                entries.add(SettingEntry(location.ordinal, checkNotNull(category).ordinal))
            }
        }
        return Gson().toJson(entries)
    }

    fun setSetting(location: SettingLocation, dateType: SettingCategoryType) {
        currentSettings[location] = dateType
    }

    fun getSetting(location: SettingLocation): SettingCategoryType? {
        return currentSettings[location]
    }

    private fun putSetting(settings: HashMap<SettingLocation, SettingCategoryType>, locationOrdinal: Int, categoryOrdinal: Int) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException and stops the
        // load, leaving earlier entries applied.
        val location: SettingLocation = SettingLocation.values()[locationOrdinal]
        val category = SettingCategoryType.values()[categoryOrdinal]
        settings[location] = category
    }

    fun loadFromJson(jsonSetting: String) {
        // An empty string leaves both maps at their defaults; locations missing from the JSON also
        // keep their defaults, matching toJson2 leaving them out.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(jsonSetting)) {
            val gson: Gson = GsonBuilder()
                .create()
            val entries: List<SettingEntry> = gson.fromJson(jsonSetting, SettingListTypeToken().type)
            for (entry in entries) {
                // Writing the same value into both maps keeps hasChanges false right after a load.
                putSetting(originalSettings, entry.locationOrdinal, entry.categoryOrdinal)
                putSetting(currentSettings, entry.locationOrdinal, entry.categoryOrdinal)
            }
        }
    }

    init {
        currentSettings = HashMap<SettingLocation, SettingCategoryType>(
            defaultSettings
        )
        originalSettings = HashMap<SettingLocation, SettingCategoryType>(
            defaultSettings
        )
    }

    private class DefaultSettingsMap : HashMap<SettingLocation, SettingCategoryType>() {
        init {
            this[SettingLocation.BOTTOM_LEFT] = SettingCategoryType.TRANSFER_REASON
            this[SettingLocation.BOTTOM_RIGHT] = SettingCategoryType.TOP_LEVEL_CATEGORY
            this[SettingLocation.TOP_RIGHT] = SettingCategoryType.TAGS
        }
    }

}
