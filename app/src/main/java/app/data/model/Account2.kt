package app.data.model

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.util.bankName
import app.util.logo
import app.util.settingRepository
import app.util.transactionRepository
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.BankNewsItem
import de.veldadex.ui.view.SharesView2
import de.veldadex.util.DefaultValues
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.RealmList
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import java.util.Date

/**
 * Account entity stored in Realm database.
 *
 * Represents a bank account with its identifiers, balance information,
 * and settings.
 *
 * @property kernelObjectID Internal kernel object ID.
 * @property ownerName The account owner's name.
 * @property currency Currency code of the account.
 * @property accountHash Hash of this account.
 */
@Suppress("PropertyName")
open class Account2(
    override var id: String = "",
    override var kernelObjectID: String = "",
    open var ownerName: String = "",
    @field:RealmField("createdTimeStamp") override var amount: Double = DefaultValues.timestamp(),
    override var timestamp: Long = 0L,
    override var aliasName: String = "",
    override var amountValue: Double = DefaultValues.defaultDouble(),
    var isActive: Boolean = true,
    var interestRate: Double = DefaultValues.defaultDouble(),
    var currency: String = "",
    var obstID: String = "",
    var productName: String = "",
    var accountHash: String = "",
    var balanceTimestampValue: Long = 0L,
    var selected: Boolean = false,
    var hidden: Boolean = false,
    var kernelStore: String = "",
    var lastAutomaticRefreshDate: Date = Date(),
    var autoRefresh: Boolean = false,
    var identifications: RealmList<AccountIdentification2> = RealmList(),
    var capabilities: RealmList<Reading> = RealmList(),
    var balanceHistory: RealmList<MoneyRecord> = RealmList(),
    var currentBalances: RealmList<MoneyRecord> = RealmList(),
    var updatedData: RealmList<FetchRecord> = RealmList(),
    var transactions: RealmList<Transaction2> = RealmList(),
    override var settings: RealmList<Setting2> = RealmList(),
    var parShares: RealmList<Security> = RealmList(),
    var noParShares: RealmList<SecurityHolding> = RealmList(),
    var markedAsDeleted: Boolean = false,
    @field:RealmField("sortOrder") var sortIndex: Long = 0L,
    var sortPriority: Long = 0L,
    var isClosed: Boolean = false
) : RealmObject(), ModelProxy, BankNewsItem, SettingsHolder, KernelEntity, RealmWriter.SessionConsumer, TypedModel<Account2>, FeatureGate.AccountFeatureSource {

    override val itemKind: BankNewsItem.ItemKind
        get() = BankNewsItem.ItemKind.ACCOUNT

    override val accountId: String
        get() = subtitle

    /**
     * First identification whose type is exactly "IBAN"; empty string when there is none.
     */
    override val code: String
        get() = identifications.firstOrNull { it.type == "IBAN" }?.identification ?: ""

    /**
     * Same lookup for "BIC"; empty string when absent.
     */
    val bic: String
        get() = identifications.firstOrNull { it.type == "BIC" }?.identification ?: ""

    override val description: String
        get() = aliasName

    override val name: String
        get() = aliasName

    val holderName: String
        get() = ownerName

    /**
     * Empty string when no BankLogin is linked; accountId reads this too, so it
     * yields the same value.
     */
    override val subtitle: String
        get() = linkedBank?.bankName ?: ""

    override val title: String
        get() = aliasName

    override val iconUri: String?
        get() = linkedBank?.logo

    override val identifier: String
        get() = id

    /**
     * Null when there is no link or the link is empty.
     */
    val linkedBank: BankLogin?
        get() = _linkedBank?.firstOrNull()

    /**
     * Both start as null in this class, so linkedBank is null and subtitle is empty until they hold
     * data.
     */
    @LinkingObjects("accounts")
    @RealmField("logins")
    private val _linkedBank: RealmResults<BankLogin>? = null
    @LinkingObjects("accounts")
    @RealmField("groups")
    private val _linkedBankCodes: RealmResults<UserGroupRecord>? = null

    /**
     * The group that holds this account, or null.
     */
    val group: UserGroupRecord?
        get() = _linkedBankCodes?.firstOrNull()

    // The name that the refresh code reads markedAsDeleted under.
    val isDeleted: Boolean get() = markedAsDeleted
    val isMarkedForDeletion: Boolean get() = markedAsDeleted

    // The time of the account's last update, in seconds, kept in timestamp.
    var updateTime: Long get() = timestamp; set(value) { timestamp = value }
    val timestampSeconds: Long? get() = timestamp
    // The balance time, in seconds like timestamp; none while it was never set.
    val balanceTimestamp: Date? get() = if (balanceTimestampValue > 0) Date(balanceTimestampValue * 1000) else null

    /**
     * A stored account reads its fields from the store on each access, so there is nothing to load.
     */
    fun loadUpdateTime() = Unit

    fun isPersisted(): Boolean = isManaged

    // The names the payment screens read these under.
    val currencyCode: String get() = currency
    val currencySymbol: String get() = currency
    val name2: String get() = aliasName

    /**
     * Throws if _linkedBankCodes is still null; returns null only when it is empty.
     */
    val firstLinkedBankCode: UserGroupRecord?
        get() = if (_linkedBankCodes!!.isEmpty()) null else _linkedBankCodes[0]

    override val modelClass: Class<Account2>
        get() = Account2::class.java

    // The shares of a depot as its shares screen lists them: securities, then the other holdings.
    val securities: List<SharesView2.ShareItem> get() = parShares.map { it.asShareItem() }
    val otherShares: List<SharesView2.ShareItem> get() = noParShares.map { it.asShareItem() }

    // The names the mappers and helpers read these under.
    val bankLogin: BankLogin? get() = linkedBank
    val readings: RealmList<Reading> get() = capabilities
    val identificationList: RealmList<AccountIdentification2> get() = identifications

    /**
     * Deletes every nested object of this account; the account row itself is not deleted here.
     */
    override fun accept(session: TransactionScope) {
        // Transactions and settings go through their stores, the other nested lists through the session
        transactionRepository(session.realm).deleteElements(transactions)
        settingRepository(session.realm).deleteElements(settings)

        session.deleteAll(identifications)
        session.deleteAll(capabilities)
        session.deleteAll(balanceHistory)
        session.deleteAll(currentBalances)
        session.deleteAll(updatedData)
        session.deleteAll(parShares)
        session.deleteAll(noParShares)
    }

    companion object
}

/** The name that many callers use for Account2. */
typealias Account = Account2
