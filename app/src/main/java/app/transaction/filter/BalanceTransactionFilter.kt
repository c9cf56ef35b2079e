/*
 * Keeps only transactions with a positive searchAmount when credit is true and negative ones
 * otherwise, so an amount of exactly zero never matches.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

data class BalanceTransactionFilter(
    var credit: Boolean = true
) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        if (credit) {
            query.greaterThan("searchAmount", 0.0)
        } else {
            query.lessThan("searchAmount", 0.0)
        }
        return query
    }

    override fun copy(): TransactionFilter = copy(credit = credit)

    /**
     * ALL carries the default false, the same value as DEBIT.
     */
    enum class Type(val value: Boolean = false) {
        ALL,
        CREDIT(true),
        DEBIT(false),
    }
}
