/*
 * Gives a Measurement its shown name and refreshes its properties from a kernel TransactionField.
 */
package app.util

import app.banking.mapping.toAppField
import app.data.model.Measurement
import app.format.token.LocalizationKey2
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.TransactionField

/**
 * Inactive measurements show the localized string under the field prefix key joined with kind.
 * Active ones show kind unchanged.
 */
val Measurement.name: String
    get() = if (!isActive)
        Localization.BKLocalizedString(LocalizationKey2.Field_Prefix.toString() + kind)
    else
        kind

/**
 * Converts the kernel field once via toAppField, then overwrites all eight properties with the
 * converted values.
 */
fun Measurement.updateBasedOn(kernelField: TransactionField) {
    val appField = kernelField.toAppField()
    label = appField.label
    isActive = appField.isActive
    kind = appField.kind
    exponent = appField.exponent
    mantissa = appField.mantissa
    date = appField.date
    isEnabled = appField.isEnabled
    revision = appField.revision
}

/** The name the transaction details read the field's shown name under. */
val Measurement.localizedName: String get() = name
