/*
 * A persisted client record that owns lists of logins, groups, accounts, settings, categories and
 * tags, and acts as a settings holder whose session hook deletes its stored settings.
 */
package app.data.model

import app.account.offline.TransactionScope
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject

open class Client(
    override var id: String = "",
    override var quantity: Double = DefaultValues.defaultDouble(),
    override var amount: Double = DefaultValues.defaultDouble(),
    var obstID: String = "",
    override var timestamp: Long = 0,
    var name: String = "",
    var offset: Long = 0,
    var limit: Long = 0,
    var count: Long = 0,
    var filter: String = "",
    var logins: RealmList<BankLogin> = RealmList(),
    var groups: RealmList<UserGroupRecord> = RealmList(),
    var accounts: RealmList<Account2> = RealmList(),
    override var settings: RealmList<Setting2> = RealmList(),
    var categories: RealmList<Category3> = RealmList(),
    var tags: RealmList<UserGroupRecord> = RealmList()
): RealmObject(), ModelProxy, SettingsHolder, RealmModel<Client> {
    /**
     * Gives generic RealmModel code the concrete class it works with.
     */
    override val modelClass: Class<Client> get() = Client::class.java

    override fun accept(session: TransactionScope) {
        // Only the settings list is deleted here; logins, accounts, categories and the other lists
        // are left as they are.
        session.deleteAll(settings)
    }
}
