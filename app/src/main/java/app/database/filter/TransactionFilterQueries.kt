package app.database.filter

import app.backup.RealmAccessor
import app.transaction.filter.TransactionFilter
import app.util.transactionRepository
import io.realm.RealmResults
import app.data.model.Transaction2

/** The stored transactions this filter matches, read through the given database. */
fun TransactionFilter.findTransactions(database: RealmAccessor): RealmResults<Transaction2> =
    database.transactionRepository.queryByFilter(this)
