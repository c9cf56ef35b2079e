/*
 * Splits transactions into expected ones and booked ones by the expected flag. copy returns a new
 * instance holding the same flag.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class UpcomingTransactionFilter(var upcoming: Boolean) : TransactionFilter() {

    /**
     * ALL and BOOKED both carry false, so the value alone cannot separate them, and passing false
     * selects booked transactions only.
     */
    enum class Type(val value: Boolean) {
        ALL(false),
        EXPECTED(true),
        BOOKED(false)
    }

    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            if (upcoming) {
                equalTo("expected", true)
            } else {
                equalTo("expected", false)
            }
        }
    }

    override fun copy(): TransactionFilter {
        return copy(upcoming = upcoming)
    }
}
