/*
 * For REGULAR and SENT, keeps transactions that are not expected and whose typeRaw equals the
 * type's ordinal; types falling to the else branch add no condition.
 */
package app.transaction.filter

import app.data.model.Transaction2
import de.veldadex.kernel.banking.TransactionType
import io.realm.RealmQuery

data class TransactionTypeFilter(private val transactionType: TransactionType) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction2>) : RealmQuery<Transaction2> {
        when(transactionType) {
            TransactionType.REGULAR, TransactionType.SENT -> {
                // The chained calls join both conditions by AND.
                query.equalTo("expected", false).equalTo("typeRaw", transactionType.ordinal)
            }
            TransactionType.PENDING -> TODO()
            else -> { }
        }

        return query
   }

    override fun copy(): TransactionFilter = copy(transactionType = transactionType)
}
