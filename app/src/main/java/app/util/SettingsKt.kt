package app.util

import app.client.ClientDaoProvider.clientDAO
import app.data.model.Category3
import app.data.model.SettingKey
import app.data.model.Setting2
import app.data.model.ValueType
import io.realm.OrderedRealmCollection

/**
 * Int and Float are stored as DOUBLE. Any other type is ignored, leaving the setting unchanged.
 */
fun Setting2.saveValue(value: Any) {
    when (value) {
        is Double -> {
            sortOrder = ValueType.DOUBLE.rawValue
            amount = value
        }
        is Int -> {
            sortOrder = ValueType.DOUBLE.rawValue
            amount = value.toDouble()
        }
        is Float -> {
            sortOrder = ValueType.DOUBLE.rawValue
            amount = value.toDouble()
        }
        is String -> {
            sortOrder = ValueType.STRING.rawValue
            stringValue = value
        }
        is Boolean -> {
            sortOrder = ValueType.BOOL.rawValue
            enabled = value
        }
    }
}

fun OrderedRealmCollection<Setting2>.findSetting(key: SettingKey): Setting2 {
    return where().apply {
        equalTo("keyRaw", key.raw)
        // Local settings are scoped to this device's ID, and shared ones have an empty deviceID (the
        // model's default, as SettingRepository reads them).
        if (key.local) {
            equalTo("deviceID", clientDAO.licensingDeviceId)
        } else {
            isEmpty("deviceID")
        }
    }.findFirst() ?: key.default.apply {
        if (key.local) {
            deviceID = clientDAO.licensingDeviceId
        }
    }
}

/**
 * This applies the same filter as findSetting but returns null when nothing matches.
 */
fun OrderedRealmCollection<Setting2>.findSettingByRawKey(key: String, local: Boolean): Setting2? {
    return where().apply {
        equalTo("keyRaw", key)
        if (local) {
            equalTo("deviceID", clientDAO.licensingDeviceId)
        } else {
            isEmpty("deviceID")
        }
    }.findFirst()
}

/**
 * Whether the category counts in the reports: its IsCategoryIncludedInReporting setting, on unless
 * it was turned off.
 */
fun Category3.isIncludedInReports(): Boolean = settings.findSetting(SettingKey.IsCategoryIncludedInReporting).enabled

/**
 * Sets the category's IsCategoryIncludedInReporting setting in its list; the caller's write session
 * saves the category.
 */
fun Category3.setIncludedInReports(included: Boolean) {
    val key = SettingKey.IsCategoryIncludedInReporting
    val setting = settings.findSettingByRawKey(key.raw, key.local)
            ?: Setting2(keyRaw = key.raw).also { settings.add(it) }
    setting.saveValue(included)
}

/**
 * Whether the category is left out of the reports through a parent category that is left out.
 */
fun isImplicitlyExcludedFromReports(category: Category3): Boolean =
    generateSequence(category.parent) { it.parent }.any { !it.isIncludedInReports() }

@JvmName("setIncludedInReportsOf") fun setIncludedInReports(category: Category3, included: Boolean) = category.setIncludedInReports(included)
