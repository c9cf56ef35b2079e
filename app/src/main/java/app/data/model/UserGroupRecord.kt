/*
 * Realm record for a group that stores a kernel id, the group's name in aliasName, an enabled
 * flag, flagsValue, and lists of logins, accounts and settings. balance is persisted under the
 * column name createdTimeStamp and creation under sortOrder. groupType is marked @Ignore, so Realm
 * does not store it and only the constructor sets it. The ModelProxy update methods write balance,
 * amount and sortIndex.
 */
package app.data.model

import app.account.offline.TransactionScope
import de.veldadex.ui.model.GroupType
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.RealmField

open class UserGroupRecord(
    private var kernelObjectID: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    @field:RealmField("createdTimeStamp") private var balance: Double = DefaultValues.defaultDouble(),
    private var sortIndex: Long = 0,
    private var obstID: String = "",
    private var aliasName: String = "",
    @field:RealmField("sortOrder") private var creation: Long = 0,
    private var enabled: Boolean = false,
    var flagsValue: Long = 0,
    private var logins: RealmList<BankLogin> = RealmList(),
    accounts: RealmList<Account2> = RealmList(),
    settings: RealmList<Setting2> = RealmList(),
    @Ignore private var groupType: GroupType = GroupType.GROUP_TYPE_USER
) : RealmObject(), ModelProxy, SettingsHolder, ModelClassProvider<UserGroupRecord> {
    override val identifier: String get() = kernelObjectID

    override fun setText(text: String) {
        kernelObjectID = text
    }

    override fun updateLatitude(latitude: Double) {
        // Writes the field that is persisted under the column name createdTimeStamp.
        balance = latitude
    }

    override fun updateLastUpdated(lastUpdated: Long) {
        sortIndex = lastUpdated
    }

    override fun updateLongitude(longitude: Double) {
        amount = longitude
    }

    /**
     * accounts and settings are constructor parameters declared again as body properties, which
     * makes them mutable stored fields.
     */
    var accounts: RealmList<Account2> = accounts

    override var settings: RealmList<Setting2> = settings

    override val modelClass: Class<UserGroupRecord> get() = UserGroupRecord::class.java

    /**
     * Deletes only the settings rows; logins and accounts stay in the database.
     */
    override fun accept(session: TransactionScope) {
        session.deleteAll(settings)
    }

    // The names that the group screens read the group's name (aliasName) under.
    val name: String get() = aliasName
    val aliasNameValue: String get() = aliasName
    fun getAliasNameRef(): String = aliasName
    fun setAlias(aliasName: String) {
        this.aliasName = aliasName
    }

    /**
     * creation is persisted under the column name sortOrder.
     */
    fun getCreationValue(): Long = creation
    fun setCreationValue(creation: Long) {
        this.creation = creation
    }

    /**
     * Declared open, so subclasses may report a different amount.
     */
    open fun getAmountValue(): Double = amount

    /**
     * Returns the in-memory value, which is GROUP_TYPE_USER unless the constructor was given
     * another type.
     */
    fun getGroupTypeValue(): GroupType = groupType
}
