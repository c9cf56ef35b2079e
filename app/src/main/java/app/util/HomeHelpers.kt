package app.util

import app.account.offline.FinancialPlanRepository
import app.account.offline.GroupRepository
import app.account.offline.TransactionQuery
import app.data.model.Account2
import app.format.token.UiFormatter
import app.injection.factories.ProgressIndicator
import app.account.offline.RealmWriter
import app.data.model.Transaction2
import io.reactivex.Single
import app.account.offline.TransactionScope
import app.data.model.BankAccountRecord
import app.data.model.Measurement
import app.data.model.ModelProxy
import de.veldadex.util.Optional
import io.realm.RealmList
import io.realm.RealmObject
import io.reactivex.Flowable
import app.data.model.Setting2

/** The home screen's names for account and list helpers that stand in app.util under other names. */
fun Account2.ibanText(): String? = IBAN

fun Account2.accountNumberText(): String? = accountNumber

fun Account2.isSharesAccount(): Boolean = isShares

// Accounts that carry transactions open their transaction list; the others only show their info.
fun Account2.hasDetailScreen(): Boolean = isTransactions

val Account2.isHidden: Boolean get() = hidden

fun List<Account2>.sortedForDisplay(): List<Account2> = sortedByAccountSorting()

fun List<Account2>.countNewTransactions(): Int = unreadTransactionCount()

fun String.formatIban(): String = UiFormatter.formatIban(this)

/** The items of this list no other item matches, and the items of the other list nothing here matches. */
fun <T, R> List<T>.diff(other: List<R>, comparer: (T, R) -> Boolean): Pair<List<T>, List<R>> = disjunct(other, comparer)

/** Drops a result on purpose (a subscription that is left to run to its end). */
fun Any?.discard() = doNothing()

fun FinancialPlanRepository.findByDocutainAccessKey(docutainAccessKey: String) = getPlansByDocutainAccessKey(docutainAccessKey)

fun TransactionQuery.findByDocutainAccessKey(docutainAccessKey: String) = queryByDocutainAccessKey(docutainAccessKey)

/** Saves the order of accounts per group (group id to ordered account ids). */
fun GroupRepository.saveSortingOrder(accountIdsPerGroup: Map<String, List<String>>) = updateAccountOrder(accountIdsPerGroup)

/** Runs the write on subscription and emits its result once it is handed to the writer. */
fun <R : Any> GroupRepository.runInTransaction(write: (GroupRepository) -> R): Single<R> = Single.fromCallable { write(this) }

fun ProgressIndicator.show() = showDefault()

fun ProgressIndicator.hide() = close()

/** Reloads the reader so that the next queries see what the writer stored meanwhile. */
fun TransactionQuery.refresh() = database.realm.refresh()

/**
 * Marks the given transactions as read in one write. The badges count the unread transactions of
 * the stored data, so they follow once the write lands.
 */
fun TransactionQuery.markAsRead(transactions: List<Transaction2>, updateBadges: Boolean) {
    val ids = transactions.map { it.identifier }
    RealmWriter.runOnWriterThread { session ->
        val stored = session.database.transactionRepository.findByIds(ids)
        stored.forEach { it.unread = false }
        session.updateAll(stored)
    }
}

/** The setting's changes as they are stored; a setting that is not stored emits nothing. */
fun Setting2?.observeChanges(): Flowable<Setting2> = this?.asFlowable<Setting2>() ?: Flowable.empty()

fun <T> T?.asOptional(): Optional<T> = Optional.of(this)

/** A transaction's custom fields are its stored fields (kind is the key, label the value). */
val Transaction2.customFields: RealmList<Measurement> get() = fields

var Measurement.key: String
    get() = kind
    set(value) { kind = value }

var Measurement.value: String
    get() = label
    set(value) { label = value }

/** A plan's attributes are its settings. */
val BankAccountRecord.attributes: RealmList<Setting2> get() = settings

/** A new stored object of the class, created in this write. */
fun <T> TransactionScope.createObject(clazz: Class<T>): T where T : RealmObject, T : ModelProxy = createNew(clazz)

/** Stores the changes made to the object in this write. */
fun <T> TransactionScope.save(element: T) where T : RealmObject, T : ModelProxy = update(element)
