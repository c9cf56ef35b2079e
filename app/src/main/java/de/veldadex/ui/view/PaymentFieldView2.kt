/*
 * Payment field view contract, extended by the partner and standing order views: callers
 * highlight, fill, validate and select fields keyed by PaymentFieldType and show error text, while
 * the listener reports edits and clears per field.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.PaymentFieldType

interface PaymentFieldView2 : PaymentDirectionView {

    interface PaymentFieldListener : PaymentDirectionView.PaymentFieldSource {
        fun onFieldValueChanged(fieldType: PaymentFieldType, text: String, startPosition: Int)
        fun onFieldCleared(fieldType: PaymentFieldType)
    }

    fun highlightField(fieldType: PaymentFieldType)
    fun showFieldValue(fieldType: PaymentFieldType, value: String, cursorPosition: Int)
    fun showFieldValidity(fieldType: PaymentFieldType)
    fun showErrorMessage(text: String)

    fun setFieldSelected(fieldType: PaymentFieldType)
}
