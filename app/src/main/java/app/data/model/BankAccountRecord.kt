/*
 * Realm record for a bank account that keeps its kernel id, several numeric columns, a decimal
 * split into mantissa and exponent, and lists of settings, tags, categories and measurements. The
 * ModelProxy update methods write into private columns: latitude goes into balance, longitude into
 * amount and last-updated into sortIndex. Other columns are reached through getter and setter
 * pairs or alias properties. When a RealmWriter session calls accept with a TransactionScope, the
 * settings and metaData rows are deleted through their repositories.
 */
package app.data.model

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.util.settingRepository
import app.util.transactionFieldRepository
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField
import java.util.Date

/**
 * kernelObjectID is stored under the column name id and systemRule under mainTransaction.
 * creationDate defaults to Date(Long.MAX_VALUE) rather than null.
 */
@Suppress("JavaDefaultMethodsNotOverriddenByDelegation")
open class BankAccountRecord(
    @field:RealmField("id") private var kernelObjectID: String = "",
    private var sortIndex: Long = 0,
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    var obstID: String = "",
    private var identifierValue: String = "",
    private var aliasName: String = "",
    private var bankCode: Long = 0,
    private var accountNumber: Long = 0,
    var currency: String = "",
    var accountType: Long = 0,
    private var lastUpdate: Long = 0,
    var creationDate: Date? = Date(Long.MAX_VALUE),
    var flags: Long = 0,
    private var rate: Double = 0.0,
    var statusCode: Long = 0,
    @field:RealmField("mainTransaction") var systemRule: Transaction2? = null,
    private var transactions: RealmList<Transaction2> = RealmList(),
    override var settings: RealmList<Setting2> = RealmList(),
    var tags: RealmList<Category2> = RealmList(),
    var categories: RealmList<Category3> = RealmList(),
    var metaData: RealmList<Measurement> = RealmList()
) : RealmObject(), ModelProxy, SettingsHolder, ModelClassProvider<BankAccountRecord>, KernelDecimalValue,
    RealmWriter.SessionConsumer {
    override val identifier: String get() = kernelObjectID

    /**
     * Writes the same field that identifier reads.
     */
    override fun setText(text: String) {
        kernelObjectID = text
    }

    override fun updateLatitude(latitude: Double) {
        balance = latitude
    }

    /**
     * Writes sortIndex, not lastUpdate, which has its own setter below.
     */
    override fun updateLastUpdated(lastUpdated: Long) {
        sortIndex = lastUpdated
    }

    override fun updateLongitude(longitude: Double) {
        amount = longitude
    }

    /**
     * mantissa and exponent are stored in bankCode and accountNumber, so setting the decimal
     * overwrites those two columns.
     */
    override var mantissa: Long get() = bankCode; set(mantissa) {
        bankCode = mantissa
    }

    override var exponent: Long get() = accountNumber; set(exponent) {
        accountNumber = exponent
    }

    /**
     * Only settings and metaData are deleted here; transactions, tags and categories are left in
     * place.
     */
    override fun accept(session: TransactionScope) {
        session.database.settingRepository().deleteElements(settings)
        session.database.transactionFieldRepository().deleteElements(metaData)
    }

    override val modelClass: Class<BankAccountRecord> get() = BankAccountRecord::class.java

    /**
     * Returns the public currency property, the same field setCurrencyRef writes.
     */
    override fun currency() = currency

    /**
     * identifierValue is a separate column from identifier, which returns kernelObjectID.
     */
    fun getIdentifierRef(): String = identifierValue
    fun setIdentifierRef(identifier: String) {
        this.identifierValue = identifier
    }

    // The name that the plan queries read the subscription type (statusCode) under.
    val typeRaw: Long get() = statusCode
    /**
     * Returns statusCode, the same value as typeRaw, and not the flags column.
     */
    val flagsValue: Long get() = statusCode

    // The budget icon name and the financial category of a contract are kept in obstID.
    val obstId: String get() = obstID
    val categoryIdentifier: String get() = obstID

    // The name that the plan code reads and writes aliasName under.
    var alias: String get() = aliasName; set(value) { aliasName = value }

    /**
     * Reads and writes the same field as the alias property.
     */
    fun getAliasNameRef(): String = aliasName
    fun setAliasNameRef(aliasName: String) {
        this.aliasName = aliasName
    }

    open fun setCurrencyRef(currency: String) {
        this.currency = currency
    }

    fun getAccountTypeRef(): Long = accountType

    fun getLastUpdateRef(): Long = lastUpdate
    /**
     * Sets lastUpdate, which is separate from the sortIndex written by updateLastUpdated.
     */
    fun setLastUpdate(lastUpdate: Long) {
        this.lastUpdate = lastUpdate
    }

    fun getCreationDateRef(): Date? = creationDate

    fun getStatusCodeRef(): Long = statusCode

    /**
     * Reads the field persisted under the column name mainTransaction.
     */
    fun getSystemRuleRef(): Transaction2? = systemRule

    fun getTagsRef(): RealmList<Category2> = tags

    fun getCategoriesRef(): RealmList<Category3> = categories

    fun getMetaDataRef(): RealmList<Measurement> = metaData
}
