package app.presenter

import app.account.offline.TransactionQuery
import app.data.model.Transaction2
import app.injection.factories.ProgressIndicator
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
