/*
 * Narrows transactions to incoming or outgoing money by the sign of the stored mantissa. Any other
 * report type leaves the query unchanged.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import de.veldadex.kernel.banking.CategoryReportType
import io.realm.RealmQuery

data class CategoryReportTypeTransactionFilter(
    private val categoryReportType: CategoryReportType
) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            // A mantissa of exactly zero fails both strict comparisons, so zero-amount
            // transactions drop out of INCOMING and OUTGOING but stay in under any other type.
            when (categoryReportType) {
                CategoryReportType.INCOMING -> {
                    greaterThan("mantissa", 0)
                }
                CategoryReportType.OUTGOING -> {
                    lessThan("mantissa", 0)
                }
                else -> {
                }
            }
        }
    }

    override fun copy(): TransactionFilter {
        return copy(categoryReportType = categoryReportType)
    }
}
