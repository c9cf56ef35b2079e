package app.util

import app.data.model.Measurement
import de.veldadex.kernel.banking.TransactionField

/** The name the categorization code calls [updateBasedOn] by: the stored field takes the kernel field's values. */
fun Measurement.updateFromKernelField(field: TransactionField) = updateBasedOn(field)
