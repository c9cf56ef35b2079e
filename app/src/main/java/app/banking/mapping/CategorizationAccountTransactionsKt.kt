/*
 * Groups transactions by account into kernel categorization batches, passing requiredFields and
 * shouldIgnoreCategory on to each transaction's conversion.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.CategorizationAccountTransactions
import app.data.model.Transaction2

fun List<Transaction2>.toCategorizationAccountTransactions(
    requiredFields: List<String>,
    shouldIgnoreCategory: Boolean,
): List<CategorizationAccountTransactions> {
    // There is no null filter here: every transaction needs an account, or the !! throws.
    return groupBy { it.account }
        .map {
            CategorizationAccountTransactions(
                it.key!!.kernelAccount(),
                ArrayList(it.value.toCategorizationTransactions(requiredFields, shouldIgnoreCategory))
            )
        }
}
