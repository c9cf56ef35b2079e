package app.data.model

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.util.transactionFieldRepository
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.BankNewsItem
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import java.util.Date

/**
 * Realm model for one transaction. It is open and every parameter has a default so Realm can build
 * it with no arguments. Note that hasSplits starts as true, and both date and valuta default to
 * the moment of construction.
 */
open class Transaction2(
    override var id: String = "",
    var version: Long = 0,
    @field:RealmField("createdTimeStamp") var created: Double = DefaultValues.timestamp(),
    var modified: Double = DefaultValues.timestamp(),
    var obstID: String = "",
    override var mantissa: Long = 0,
    override var exponent: Long = 0,
    var currency: String = "",
    open var date: Date = Date(),
    var valuta: Date = Date(),
    var transactionID: String = "",
    var transferReason: String = "",
    var note: String = "",
    var pending: Boolean = false,
    var archived: Boolean = false,
    var locked: Boolean = false,
    var flagged: Boolean = false,
    var timestamp: Long = 0,
    var readOnly: Boolean = false,
    var searchString: String = "",
    var exchangeRate: Double = 0.0,
    var hasSplits: Boolean = true,
    var sortOrder: Long = 0,
    var checkedValue: Long = 0,
    var finlyticsCategoryId: String = "",
    var checked: Boolean = false,
    var category: Category3? = null,

    var splitParent: Transaction2? = null,

    var comments: RealmList<ObservationRecord> = RealmList(),
    var tags: RealmList<Category2> = RealmList(),
    var internalTags: RealmList<Category2> = RealmList(),
    var automaticTags: RealmList<Category2> = RealmList(),
    var fields: RealmList<Measurement> = RealmList(),
    var metaData: RealmList<Measurement> = RealmList(),
    var dismissedAutomaticTags: RealmList<Category2> = RealmList(),
    var typeRaw: Long = 0,
    var searchAmount: Double = 0.0,
    var tempMarkedAsRead: Boolean = false

) : RealmObject(),
    ModelProxy,
    BankNewsItem,
    KernelDecimalValue,
    Named,
    RealmWriter.SessionConsumer,
    FeatureGate.AccountFeatureSource {

    // Backlink filled by Realm with the Account2 objects whose transferTransaction points here. It
    // is read-only and may be empty, in which case account is null.
    @LinkingObjects("transactions")
    @RealmField("accounts")
    open val accountRef: RealmResults<Account2>? = null

    // Same as title: the "Name" field's label, or empty.
    override val description: String get() = title

    override val itemKind: BankNewsItem.ItemKind get() = BankNewsItem.ItemKind.TRANSACTION

    // The names that the queries and the kernel mapping use: an expected transaction is kept as
    // locked, and the automatic tag version in timestamp.
    var expected: Boolean get() = locked; set(value) { locked = value }
    var systemRuleIdentifier: String get() = finlyticsCategoryId; set(value) { finlyticsCategoryId = value }
    val isLocked2: Boolean get() = locked
    @set:JvmName("setIsReadOnly") var isReadOnly: Boolean get() = readOnly; set(value) { readOnly = value }
    val automaticTagVersion: Long get() = timestamp
    // Cleared is kept as archived, the amount the queries sum as searchAmount, and the unread flag
    // as readOnly.
    var cleared: Boolean get() = archived; set(value) { archived = value }
    var doubleValue: Double get() = searchAmount; set(value) { searchAmount = value }
    var unread: Boolean get() = readOnly; set(value) { readOnly = value }

    val modelClass: Class<Transaction2> get() = Transaction2::class.java
    // The coordinates and lastUpdated of ModelProxy: created, modified and version.
    override var latitude: Double get() = created; set(value) { created = value }
    override var longitude: Double get() = modified; set(value) { modified = value }
    override var lastUpdated: Long get() = version; set(value) { version = value }

    override fun currency() = currency

    override val identifier: String get() = id

    override val code: String get() = iban

    override val iconUri: String? get() = null

    // Falls back to an empty string, so this never returns null.
    override val name: String get() = title

    // Only comments are inserted into the session. fields and metaData are passed to the field
    // repository lookup.
    override fun accept(session: TransactionScope) {
        session.insertAll(comments)
        session.database.transactionFieldRepository().findAllByElements(fields)
        session.database.transactionFieldRepository().findAllByElements(metaData)
    }

    /**
     * The title of the transaction.
     */
    override val title: String
        get() = fields.firstOrNull { it.kind == "Name" }?.label ?: ""

    /**
     * The BIC taken from the transaction's fields.
     */
    val bic: String
        get() = fields.firstOrNull { it.kind == "BIC" }?.label ?: ""

    /**
     * The IBAN taken from the transaction's fields.
     */
    val iban: String
        get() = fields.firstOrNull { it.kind == "IBAN" }?.label ?: ""

    /**
     * The account this transaction is associated with.
     */
    val account: Account2?
        get() = accountRef?.firstOrNull()

    /**
     * The identifier of the associated account.
     */
    override val accountId: String?
        get() = account?.accountId

    /**
     * The subtitle of the associated account.
     */
    override val subtitle: String
        get() = account?.subtitle ?: ""
}

/** The name that many callers use for Transaction2. */
typealias Transaction = Transaction2
