/*
 * Clears the readOnly flag on a Transaction2, callable by name or as a plain function value.
 */
package app.presenter

import app.data.model.Transaction2

object TransactionFlagResetter : (Transaction2) -> Unit {
    fun resetTransactionFlag(updateTransaction: Transaction2) {
        updateTransaction.readOnly = false
    }

    override fun invoke(updateTransaction: Transaction2) {
        resetTransactionFlag(updateTransaction)
    }
}
