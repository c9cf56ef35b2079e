/*
 * Exposes a kernel transaction's amount as a DecimalValue by copying its exponent and mantissa
 * once at construction, so later changes to the transaction do not show here.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Transaction
import app.data.model.DecimalValue

internal class TransactionDecimalValue(private val kernelTransaction: Transaction) : DecimalValue {
    override var exponent: Long
    override var mantissa: Long

    init {
        exponent = kernelTransaction.value.value.exponent
        mantissa = kernelTransaction.value.value.mantissa
    }
}
