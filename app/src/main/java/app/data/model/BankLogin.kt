package app.data.model

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.util.accountRepository
import app.util.keyValuePairRepository
import app.util.settingRepository
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * The bank login entity.
 */
open class BankLogin(

    override var id: String = "",
    override var aliasName: String = "",
    override var kernelObjectID: String = "",
    @field:RealmField("createdTimeStamp") override var latitude: Double = DefaultValues.defaultAmount,
    override var lastUpdated: Long = 0,
    override var longitude: Double = DefaultValues.defaultAmount,
    var bankID: String = "",
    var loginID: String = "",
    var password: String = "",
    var kernelStore: String = "",
    var secondaryLoginID: String = "",

    /** The list of bank accounts*/
    var accounts: RealmList<Account2> = RealmList<Account2>(),

    /** The list of security questions for this login */
    var securityQuestions: RealmList<KeyValueEntry> = RealmList<KeyValueEntry>(),

    /** The list of settings for this login */
    override var settings: RealmList<Setting2> = RealmList<Setting2>(),

) : RealmObject(), ModelProxy, SettingsHolder, KernelEntity, RealmWriter.SessionConsumer,
    SpecialMetaInfo<BankLogin> {

    // The names the mappers and queries use for these fields.
    var bankId: String get() = bankID; set(value) { bankID = value }
    var loginId: String get() = loginID; set(value) { loginID = value }
    var secondaryLoginId: String get() = secondaryLoginID; set(value) { secondaryLoginID = value }
    // The login's id, which its callers read as obstID (LoginIdsLoader looks the logins up by id with it).
    var obstID: String get() = id; set(value) { id = value }

    override fun getModelClass(): Class<BankLogin> {
        return BankLogin::class.java
    }

    /**
     * Realm does not cascade deletes, so the child accounts, security questions and settings are
     * removed here, in the same transaction scope. Without this they would stay behind as orphaned
     * rows.
     */
    override fun accept(session: TransactionScope) {
        session.realm.accountRepository().deleteElements(accounts)
        session.realm.keyValuePairRepository().deleteElements(securityQuestions)
        session.realm.settingRepository().deleteElements(settings)
    }

    /**
     * A named, empty companion gives other files a place to attach extension members to BankLogin.
     */
    companion object DefaultsHolder
}
