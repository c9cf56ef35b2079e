/*
 * Narrows a transaction query by the size of searchAmount regardless of sign, so a debit and a
 * credit of equal size are treated alike.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

data class AmountRangeTransactionFilter(
    var startAmount: Float? = null,
    var endAmount: Float? = null
) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        val startAmount = startAmount
        if (startAmount != null && startAmount > 0f) {
            // amounts whose magnitude is above startAmount, in either direction
            query.beginGroup()
            query.lessThan("searchAmount", -startAmount)
                .or().greaterThan("searchAmount", startAmount)
            query.endGroup()
        }
        val endAmount = endAmount
        // An end of 1000 or more adds no upper bound; with 50, searchAmount must lie between -50
        // and 50 inclusive.
        if (endAmount != null && endAmount < 1000f) {
            query.between("searchAmount", -endAmount, endAmount)
        }
        return query
    }

    override fun copy(): TransactionFilter = copy(startAmount = startAmount)

    companion object
}
