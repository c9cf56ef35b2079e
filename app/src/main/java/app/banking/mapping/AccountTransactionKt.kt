/*
 * Wraps a transaction with its kernel account; a transaction without an account throws at the !!
 * dereference.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.AccountTransaction
import app.data.model.Transaction2

fun Transaction2.toAccountTransaction(): AccountTransaction {
    return AccountTransaction(
        this@toAccountTransaction.account!!.kernelAccount(),
        this@toAccountTransaction.toKernelTransaction()
    )
}
