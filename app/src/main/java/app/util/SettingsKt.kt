package app.util

import app.client.clientDAO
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
            amountValue = value
        }
        is Int -> {
            sortOrder = ValueType.DOUBLE.rawValue
            amountValue = value.toDouble()
        }
        is Float -> {
            sortOrder = ValueType.DOUBLE.rawValue
            amountValue = value.toDouble()
        }
        is String -> {
            sortOrder = ValueType.STRING.rawValue
            stringValue = value
        }
        is Boolean -> {
            sortOrder = ValueType.BOOL.rawValue
            enabledValue = value
        }
    }
}

fun OrderedRealmCollection<Setting2>.findSetting(key: SettingKey): Setting2 {
    return where().apply {
        equalTo("keyRaw", key.raw)
        // Local settings are scoped to this device's ID, and shared ones have a null deviceID.
        if (key.local) {
            equalTo("deviceID", clientDAO.licensingDeviceId)
        } else {
            isNull("deviceID")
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
            isNull("deviceID")
        }
    }.findFirst()
}
