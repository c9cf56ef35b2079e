/*
 * Builds one kernel AccountTransactions per account, with groups in the order their accounts first
 * appear.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.AccountTransactions
import app.data.model.Transaction2

fun List<Transaction2>.groupAccountTransactions(): List<AccountTransactions> {
    // Transactions without an account fall into a null-keyed group, which is dropped before the !!
    // below.
    return groupBy { it.account }
        .filter { it.key != null }
        .map {
            AccountTransactions(
                it.key!!.kernelAccount(),
                ArrayList(it.value.toKernelTransactions())
            )
        }
}
