/*
 * Maps between the app's stored Measurement and the kernel's TransactionField in both directions.
 * The raw revision number selects the value type. toKernelField fills every slot from the stored
 * columns, while toAppField copies only the slot that matches the value type. A percentage is
 * stored with its exponent lowered by 2.
 */
package app.banking.mapping

import app.data.model.Measurement
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.TransactionField
import de.veldadex.kernel.banking.TransactionFieldValueType
import de.veldadex.kernel.banking.Value

/**
 * The value type is derived from revision twice: once for the type slot, and once to decide
 * whether to adjust the exponent.
 */
fun Measurement.toKernelField() = TransactionField(
    this.kind,
    this.isActive,
    RawValueMappings.fieldValueTypeFromRawValue(revision),
    this.label,
    Decimal(this.mantissa, this.exponent),
    // A percentage is held as a fraction, so it is scaled back by 100 (see the PERCENTVALUE branch of toAppField).
    Value(
        Decimal(
            this.mantissa,
            if (RawValueMappings.fieldValueTypeFromRawValue(revision) == TransactionFieldValueType.PERCENTVALUE) this.exponent + 2 else this.exponent
        ),
        this.label
    ),
    this.date,
    this.isEnabled
)

fun TransactionField.toAppField(): Measurement {
    val field = Measurement().apply {
        kind = this@toAppField.type
        revision = RawValueMappings.asRawValue(valueType)
    }
    // For value types not listed here, the Measurement keeps only its kind and revision.
    when (valueType) {
        TransactionFieldValueType.BOOL -> { field.isEnabled = flag }
        // A string uses isActive for its localized flag and label for its text. label is the same
        // column that VALUE uses for its currency.
        TransactionFieldValueType.STRING -> {
            field.isActive = localized
            field.label = string
        }
        TransactionFieldValueType.DATE -> { field.date = date }
        TransactionFieldValueType.DECIMAL -> {
            field.mantissa = decimal.mantissa
            field.exponent = decimal.exponent
        }
        TransactionFieldValueType.VALUE -> {
            field.label = value.currency
            field.mantissa = value.value.mantissa
            field.exponent = value.value.exponent
        }
        TransactionFieldValueType.PERCENTVALUE -> {
            // The currency is replaced by a percent sign, and the exponent drops by 2, so
            // 250×10^-2 (2.5) is stored as 250×10^-4 (0.025).
            field.label = "%"
            field.mantissa = value.value.mantissa
            field.exponent = value.value.exponent - 2
        }
        else -> {}
    }
    return field
}
