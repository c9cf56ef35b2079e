/*
 * Maps transactions to balance-report entries that carry only identifier, date and the kernel
 * value from toKernelValue; list order is kept.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.BalanceReportTransaction
import app.data.model.Transaction2
import app.data.model.toKernelValue

fun Transaction2.toBalanceReportTransaction(): BalanceReportTransaction {
    return BalanceReportTransaction(
        identifier,
        date,
        toKernelValue()
    )
}

fun List<Transaction2>.toBalanceReportTransactions(): List<BalanceReportTransaction> {
    return map { it.toBalanceReportTransaction() }
}
