package app.util

import app.data.model.Account2
import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BankParameter
import java.math.BigDecimal
import io.realm.RealmList
import io.realm.RealmResults
import java.util.Date
import kotlin.random.Random

/** An account that is active and not marked for deletion. */
fun Account2.isActiveAccount(): Boolean = isActive && !isDeleted

/** A random moment between this date and [other], both included (in either order). */
fun Date.randomDateBetween(other: Date): Date {
    val from = minOf(time, other.time)
    val to = maxOf(time, other.time)
    return Date(if (from == to) from else Random.nextLong(from, to + 1))
}

/** The account's transactions as query results (a transaction holds no deletion mark of its own). */
fun RealmList<Transaction2>.nonDeleted(): RealmResults<Transaction2> = where().findAll()

/** Compares this amount with a whole number, as compareTo does: negative, zero or positive. */
fun BigDecimal.compareToLong(value: Long): Int = compareTo(BigDecimal.valueOf(value))

/** Whether the account offers direct debits / payments (its capabilities, as findDirectDebitAccounts and findPaymentAccounts query them). */
fun Account2.isDirectDebitCapable(): Boolean = capabilities.any { it.kind == "DirectDebit" }
fun Account2.isPaymentCapable(): Boolean = capabilities.any { it.kind == "Payment" }

/** The bank id of the account's login: the provider whose bank parameters describe its fields. */
val Account2.financialProvider: String? get() = linkedBank?.bankId

/** The kernel's bank parameters for a bank id. */
fun bankParameter(bankId: String): BankParameter? = BankingKernelProvider.bankingAPI.parameterForBankID(bankId)

/** Adds the transaction's partner to the favorites or removes it, as the details screen shows it by isFavorite(). */
fun Transaction2.toggleFavorite() = toggleFavoriteState()

/** The transaction's flags and ids under the names the details screen reads them by. */
val Transaction2.isLocked: Boolean get() = locked
val Transaction2.isReadOnly2: Boolean get() = unread
val Transaction2.isArchivedFlag: Boolean get() = archived
val Transaction2.categoryId: String get() = finlyticsCategoryId
val Transaction2.transactionIdValue: String get() = transactionID

/** The shown name of a contract (financial plan). */
val BankAccountRecord.name: String get() = alias
