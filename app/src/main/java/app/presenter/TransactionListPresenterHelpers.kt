package app.presenter

import app.account.offline.AccountRepository
import app.account.offline.FinancialPlanRepository
import app.account.offline.TransactionQuery
import app.data.model.BankAccountRecord
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UnreadTransactionFilter
import app.transaction.filter.unreadFilter
import app.data.model.Transaction2
import app.injection.factories.ProgressIndicator
import app.menu.ToolbarController
import io.reactivex.Single

// Members TransactionListPresenter calls on the transaction repository and the loading indicator.

fun ProgressIndicator.hide() = close()

fun TransactionQuery.update(transaction: Transaction2, writer: (Transaction2) -> Unit) = updateElement(transaction, writer)

fun TransactionQuery.delete(transactions: List<Transaction2>, cascade: Boolean) = deleteElements(transactions, cascade)

/**
 * Marks the transactions read. Temporary marks also set tempMarkedAsRead, which
 * clearTemporaryReadFlags resets when the list closes.
 */
fun TransactionQuery.setReadFlags(transactions: List<Transaction2>, temporary: Boolean) {
    transactions.forEach { transaction ->
        updateElement(transaction) {
            it.unread = false
            if (temporary) it.tempMarkedAsRead = true
        }
    }
}

fun TransactionQuery.setReadFlagsAsync(transactions: List<Transaction2>, temporary: Boolean): Single<Unit> =
        Single.fromCallable { setReadFlags(transactions, temporary) }

// Edit mode shows the close button that leaves it.
fun ToolbarController.setEditMode(editMode: Boolean) = setCloseButtonVisible(editMode)

// Logins still waiting to be linked to the kernel.
fun AccountRepository.findPending(async: Boolean) = findUnlinkedKernelObjects(async)

fun FinancialPlanRepository.remove(plans: List<BankAccountRecord>) = deleteElements(plans)

fun unreadFilter(filter: TransactionFilter): UnreadTransactionFilter? = filter.unreadFilter

// Read marks set while the unread-only filter is on are temporary: the rows stay listed until
// the screen closes.
fun UnreadTransactionFilter.isTemporary(): Boolean = unread

fun Transaction2.isUnread(): Boolean = unread

fun Transaction2.setUnread(unread: Boolean) {
    this.unread = unread
}

// A transaction seen in the list is kept as tempMarkedAsRead: the unread-only list keeps it until
// the screen closes (clearTemporaryReadFlags).
fun Transaction2.setSeen(seen: Boolean) {
    tempMarkedAsRead = seen
}
