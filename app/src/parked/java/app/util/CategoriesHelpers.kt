package app.util

import app.banking.mapping.toAppField
import app.data.model.Measurement
import de.veldadex.kernel.banking.TransactionField

/**
 * Writes the kernel field onto this stored field in place, with the same values that toAppField
 * gives a new one.
 */
fun Measurement.updateFromKernelField(field: TransactionField) {
    val fromKernel = field.toAppField()
    kind = fromKernel.kind
    revision = fromKernel.revision
    isEnabled = fromKernel.isEnabled
    isActive = fromKernel.isActive
    label = fromKernel.label
    date = fromKernel.date
    mantissa = fromKernel.mantissa
    exponent = fromKernel.exponent
}
