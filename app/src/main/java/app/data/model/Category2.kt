/*
 * Defines a Realm-stored tag that holds settings and child tags, maps ModelProxy coordinates onto
 * private fields and gives status several names; accept clears its settings through a
 * TransactionScope the caller passes in.
 */
package app.data.model

import app.account.offline.TransactionScope
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects

open class Category2(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    var obstID: String = "",
    var sequence: Long = 0L,
    var name: String = "",
    private var sortIndex: Long = 0L,
    var status: Long = 0L,
    override var identifier: String = "",
    private var count: Long = 0L,
    override var settings: RealmList<Setting2> = RealmList(),
    val subTags: RealmList<Category2> = RealmList()
) : RealmObject(), ModelProxy, SettingsHolder, SecurityModel, ModelClassProvider<Category2> {
    /**
     * Realm fills this with every Transaction2 whose tags list contains this tag; it cannot be
     * written.
     */
    @LinkingObjects("tags")
    val transactions: RealmResults<Transaction2>? = null
    val accountList: RealmResults<Transaction2>? = null
    val groupList: RealmResults<Transaction2>? = null
    val bankList: RealmResults<Bank>? = null
    val tagList: RealmResults<BankAccountRecord>? = null

    override val modelClass: Class<Category2> get() = Category2::class.java

    // The name that the tag code and its queries use: the tag's type (a NotificationLevel value) is kept in status.
    var typeRaw: Long get() = status; set(value) { status = value }
    /**
     * This is a second alias for status beside typeRaw, so writing type, typeRaw or status changes
     * all three.
     */
    var type: Long get() = status; set(value) { status = value }
    // The kernel identifier of the automatic category a tag stands for is kept in obstID.
    val categoryIdentifier: String get() = obstID
    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    /**
     * lastUpdated is backed by the public sequence, so assigning sequence directly also changes
     * the update time.
     */
    override var lastUpdated: Long get() = sequence; set(v) { sequence = v }

    /**
     * Deletes every Setting2 in settings through the session and leaves the tag and its subTags
     * untouched.
     */
    override fun accept(session: TransactionScope) {
        session.deleteAll(this.settings)
    }
}
