/*
 * Keeps only transactions whose currency field equals the given text exactly. copy returns a new
 * instance holding the same string.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class CurrencyTransactionFilter(private val currencyFilter: String) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            // Realm's two-argument string equalTo compares case-sensitively.
            equalTo("currency", currencyFilter)
        }
    }

    override fun copy(): TransactionFilter {
        return copy(currencyFilter = currencyFilter)
    }
}
