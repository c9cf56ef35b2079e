package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.client.AppPreferences
import app.data.model.Setting2
import app.data.model.SettingKey
import app.util.detached
import app.util.findOne
import app.util.saveValue
import app.util.settingRepository

/**
 * Settings are keyed by keyRaw. Local keys are also scoped to this device's licensingDeviceId.
 */
class SettingRepository(db: RealmDatabase, private val clientDAO: AppPreferences) : BaseRealmRepository<Setting2>(db) {

    /**
     * Searches for a Setting with [SettingKey]; When no Setting is found, the default Setting is returned.
     */
    /**
     * The setting of the key, under the name the screens read it by (as findOrDefault).
     */
    fun getSetting(key: SettingKey): Setting2 = findOrDefault(key)

    fun findOrDefault(key: SettingKey): Setting2 {
        // Local keys match only this device's row; other keys use the deviceID condition in the
        // else branch.
        val q = createQuery()
                .equalTo("keyRaw", key.raw)
        // local settings are stored per device
        if (key.local)
            q.equalTo("deviceID", clientDAO.licensingDeviceId)
        else
            q.isEmpty("deviceID")

        // The default is returned without being stored. For local keys it is stamped with this
        // device's id first.
        return findOne(q, false) ?: key.default.let {
            if (key.local)
                it.deviceID = clientDAO.licensingDeviceId

            it
        }
    }

    /**
     * Returns the stored Setting for [key]; when none is stored, the default Setting is
     * inserted first.
     */
    fun getOrCreate(key: SettingKey): Setting2 {
        val q = createQuery()
                .equalTo("keyRaw", key.raw)
        // local settings are stored per device
        if (key.local)
            q.equalTo("deviceID", clientDAO.licensingDeviceId)
        else
            q.isEmpty("deviceID")

        // When nothing is stored, the default is inserted in its own write, marked with OBSTID
        // "default".
        q.findFirst() ?: let {
            key.default.let {
                if (key.local)
                    it.deviceID = clientDAO.licensingDeviceId
                it.obstID = "default"
                
                RealmWriter.write { db -> db.insert(it)}
            }
        }
        // query and return the setting
        return findOne(createQuery().equalTo("keyRaw", key.raw).let {
            if (key.local)
                it.equalTo("deviceID", clientDAO.licensingDeviceId)
            else
                it.isEmpty("deviceID")

        }, true)!!
    }
    /**
     * Searches for a Setting by its raw key; When no Setting is found, null is returned.
     */
    fun findByKey(key: String, local: Boolean = false): Setting2? {
        return createQuery()
                .equalTo("keyRaw", key).let {
                    if (local)
                        it.equalTo("deviceID", clientDAO.licensingDeviceId)
                    else
                        it.isEmpty("deviceID")
                }.findFirst()
    }

    fun findByKeyAsync(keyRaw: String, local: Boolean = false) = createQuery()
            .equalTo("keyRaw", keyRaw).let {
                if (local)
                    it.equalTo("deviceID", clientDAO.licensingDeviceId)
                else
                    it.isEmpty("deviceID")
            }.findFirstAsync() as Setting2

    /**
     * Searches for a Setting and updates the Setting with the given [value].
     */
    fun putValue(keyRaw: String, value: Any, local: Boolean = false) {
        //reading without copying
        val key = findByKey(keyRaw, local)
        (key ?: Setting2().apply {
            if (local)
                deviceID = clientDAO.licensingDeviceId
            this.keyRaw = keyRaw
        }).let { applyValue(it, value) }
    }

    /**
     * Searches for a Setting and updates the Setting with the given [value].
     */
    fun setValue(key: SettingKey, value: Any) = applyValue(findOrDefault(key), value)

    /**
     * Works on a detached copy, whose fields are read inside the write block.
     */
    fun applyValue(setting: Setting2, value: Any) {
        val copiedSetting = setting.detached()
        // A non-empty device id on the copy makes the lookup local, as findByKey does.
        RealmWriter.write {
            // query if exists or not
            it.database.settingRepository().findByKey(copiedSetting.keyRawText, copiedSetting.deviceID.isNotEmpty())?.let { realmObject ->
                copiedSetting.copyElement(realmObject)
                // Fields are copied before saveValue, so the new value wins over copied fields.
                realmObject.saveValue(value)
                it.update(realmObject)
            } ?: run {
                // createNew supplies id and timestamps. copyElement does not copy identifier, so
                // the new id stays.
                val newObject = it.createNew(Setting2::class.java)
                copiedSetting.copyElement(newObject)
                newObject.saveValue(value)
            }
        }
    }

    override fun getModelClass(): Class<Setting2> {
        return Setting2::class.java
    }

}
