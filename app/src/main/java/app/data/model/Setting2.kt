/*
 * A Realm model for one setting: a key, a device id, and a value held as a flag, a number or a
 * string, with the kind of value kept as a ValueType code. It can be scoped by groups, accounts,
 * logins, categories and tags, and it can hold nested settings, which accept deletes in a given
 * TransactionScope. Many aliases point at the same few fields, so code that uses different names
 * still reads and writes one store.
 */
package app.data.model

import app.account.offline.TransactionScope
import de.veldadex.util.getDefaultDouble
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults

open class Setting2(
    override var id : String = "",
    override var latitude: Double = getDefaultDouble(),
    override var longitude: Double = getDefaultDouble(),
    var obstID : String = "",
    override var lastUpdated : Long = 0,
    var keyRaw : String = "",
    var deviceID : String = "",
    var sortOrder : Long = ValueType.BOOL.rawValue,
    var enabled : Boolean = false,
    var amount : Double = 0.0,
    var stringValue : String = "",
    var groups : RealmList<UserGroupRecord> = RealmList<UserGroupRecord>(),
    var accounts : RealmList<Account2> = RealmList<Account2>(),
    var logins : RealmList<BankLogin> = RealmList<BankLogin>(),
    override var settings : RealmList<Setting2> = RealmList<Setting2>(),
    var categories : RealmList<Category3> = RealmList<Category3>(),
    var tags : RealmList<Category2> = RealmList<Category2>()
) : RealmObject(),
        ModelProxy,
        SettingsHolder,
        RealmClassProvider<Setting2>{
    override fun getClazz(): Class<Setting2> {
        return Setting2::class.java
    }

    /**
     * Deletes only the nested settings; the linked groups, accounts, logins, categories and tags
     * stay.
     */
    override fun accept(session: TransactionScope) {
        session.deleteAll(settings)
    }

    val accountList : RealmResults<Account2>? = null
    val categoryList : RealmResults<Category3>? = null
    val profileList : RealmResults<BankAccountRecord>? = null
    val groupList : RealmResults<UserGroupRecord>? = null
    val loginList: RealmResults<BankLogin>? = null
    val bankList: RealmResults<Bank>? = null
    val settingList: RealmResults<Setting2>? = null
    val tagList: RealmResults<Category2>? = null

    // The names that the settings code reads and writes these fields under.
    var keyRawValue: String get() = keyRaw; set(value) { keyRaw = value }
    val keyRawText: String get() = keyRaw
    var deviceIdValue: String get() = deviceID; set(value) { deviceID = value }
    var isEnabledFlag: Boolean get() = enabled; set(value) { enabled = value }
    val amountOrZero: Double get() = amount
    val stringValueOrNull: String? get() = stringValue
    /**
     * boolValue and isEnabledFlag share enabled, so setting one changes the other; key and
     * keyRawValue share keyRaw in the same way.
     */
    var boolValue: Boolean get() = enabled; set(value) { enabled = value }
    var key: String get() = keyRaw; set(value) { keyRaw = value }
    var typeRaw: Long get() = sortOrder; set(value) { sortOrder = value }
    var strValue: String get() = stringValue; set(value) { stringValue = value }
    /**
     * doubleValue writes the same amount that amountOrZero reads.
     */
    var doubleValue: Double get() = amount; set(value) { amount = value }

    override fun updateLatitude(newValue: Double) {
        this.latitude = newValue
    }
    override fun updateLongitude(newValue: Double) {
        this.longitude = newValue
    }
    override fun updateLastUpdated(newValue: Long) {
        this.lastUpdated = newValue
    }
}

/** The name that some callers use for Setting2. */
typealias Setting = Setting2
