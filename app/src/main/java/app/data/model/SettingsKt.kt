/*
 * Looks up and writes settings on Realm-backed settings holders. Both setSetting overloads run
 * inside RealmWriter.writeElement. Each one either updates an existing setting in place or creates
 * a new one and adds it to the holder's list, then updates the holder itself. A null element
 * leaves everything unchanged. Device-local settings are stamped with the licensing device id.
 */
package app.data.model

import app.account.offline.RealmWriter
import app.client.ClientDaoProvider
import app.util.findSetting
import app.util.findSettingByRawKey
import app.util.saveValue
import io.realm.RealmObject

internal fun SettingsHolder.settingForKey(key: SettingKey): Setting2 = this.settings.findSetting(key)
internal fun SettingsHolder.settingForKey(key: String, local: Boolean = false): Setting2? = this.settings.findSettingByRawKey(key, local)

fun <T> T.setSetting(key: SettingKey, value: Any) where T: RealmObject, T: SettingsHolder, T: ModelProxy = RealmWriter.writeElement(element = this) { element, session ->
    element?.let { e ->
        val setting = e.settingForKey(key)
        // An unmanaged setting is inserted first, and the value is saved on the object insert
        // returns, which is the one added to the list.
        if (setting.isManaged()) {
            setting.saveValue(value)
            session.update(setting)
        } else {
            session.insert(setting).let {
                it.saveValue(value)
                if (key.local) {
                    it.deviceIdValue = ClientDaoProvider.clientDAO.licensingDeviceId
                }
                e.settings.add(it)
            }
        }
        session.update(e)
    }
}

fun <T> T.setSetting(
    key: String,
    value: Any,
    local: Boolean = false
) where T: RealmObject, T: SettingsHolder, T: ModelProxy = RealmWriter.writeElement(element = this) { element, session ->
    if (element != null) {
        val setting = element.settingForKey(key, local)
        // A setting is reused only if it already sits in this holder's list; otherwise a new
        // Setting2 with the raw key is created, even when the lookup found one.
        if (setting != null && element.settings.contains(setting)) {
            setting.saveValue(value)
            session.update(setting)
        } else {
            val newSetting = session.createNew(Setting2::class.java)
            newSetting.saveValue(value)
            newSetting.keyRawValue = key
            if (local) {
                newSetting.deviceIdValue = ClientDaoProvider.clientDAO.licensingDeviceId
            }
            element.settings.add(newSetting)
        }
        session.update(element)
    }
}
