/*
 * A Realm model for a bank with its logins, accounts, settings, tags, conditions and transactions,
 * plus a category and an alias name. Through ModelProxy, generic code can set its id, coordinates
 * and lastUpdated. Through getClazz it names its own Realm class for realmClass. accept takes a
 * TransactionScope and removes the settings and conditions that this bank holds.
 */
package app.data.model

import app.account.offline.TransactionScope
import de.veldadex.util.getDefaultDouble
import io.realm.RealmList
import io.realm.RealmObject

open class Bank(
    override var id : String = "",
    override var lastUpdated : Long = 0,
    override var latitude: Double = getDefaultDouble(),
    override var longitude: Double = getDefaultDouble(),
    var obstID : String = "",
    var aliasName : String = "",
    var sortOrder : Long = 0,
    private var enabled : Boolean = false,
    private var sessionTimeout : Long = 0,
    var logins : RealmList<BankLogin> = RealmList(),
    var accounts : RealmList<Account2> = RealmList<Account2>(),
    override var settings : RealmList<Setting2> = RealmList<Setting2>(),
    var tags : RealmList<Category2> = RealmList<Category2>(),
    var conditions : RealmList<Condition> = RealmList<Condition>(),
    var transactions : RealmList<Transaction2> = RealmList<Transaction2>(),
    var category : Category3?= null,
    var simplifiedConditions: String = ""
) : RealmObject(), ModelProxy, SettingsHolder, RealmClassProvider<Bank>{
    override fun getClazz(): Class<Bank> {
        return Bank::class.java
    }

    // The names that the rule code reads a custom rule's conditions, tags and transactions under.
    var conditionList: RealmList<Condition> get() = conditions; set(v) { conditions = v }
    /**
     * tagList and categories both return the same tags list, so a change made through either shows
     * in both.
     */
    val tagList: RealmList<Category2> get() = tags
    val transactionList: RealmList<Transaction2> get() = transactions
    val categories: RealmList<Category2> get() = tags

    /**
     * Deletes only the settings and conditions; the logins, accounts, tags and transactions stay
     * in place.
     */
    override fun accept(session: TransactionScope) {
        session.deleteAll(settings)
        session.deleteAll(conditions)
    }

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
