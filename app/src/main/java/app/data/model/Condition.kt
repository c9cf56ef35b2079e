/*
 * A Realm model for one condition of a rule: an operation code in rank, a value string, and the
 * accounts and user groups it applies to. The aliases hand out these same fields and lists, so a
 * write through rankValue or valueText changes rank or value, and the list getters return the live
 * lists.
 */
package app.data.model

import de.veldadex.util.getDefaultDouble
import io.realm.RealmList
import io.realm.RealmObject

open class Condition(
    override var id : String = "",
    override var lastUpdated : Long = 0,
    override var latitude: Double = getDefaultDouble(),
    override var longitude: Double = getDefaultDouble(),
    var obstID : String = "",
    private var sortOrder : Long = 0,
    private var field : String = "",
    var rank : Long = 0,
    var value : String = "",
    var accounts : RealmList<Account2> = RealmList<Account2>(),
    var groups: RealmList<UserGroupRecord> = RealmList<UserGroupRecord>()
) : RealmObject(), ModelProxy, RealmClassProvider<Condition> {
    override fun getClazz(): Class<Condition> {
        return Condition::class.java
    }

    // The names that the rule code writes the operation (rank), value and scope lists under.
    var rankValue: Long get() = rank; set(v) { rank = v }
    var valueText: String get() = value; set(v) { value = v }
    val groupList: RealmList<UserGroupRecord> get() = groups
    val accountList: RealmList<Account2> get() = accounts

    /**
     * Writes the overridden field directly, so ModelProxy callers change this object's stored
     * latitude.
     */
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
