/*
 * Reformats an EditText as a currency amount on each text change. Every digit in the text is read
 * as a minor unit, scaled by the currency's fraction digits, formatted, prefixed with
 * numberSigned, and the cursor is placed after the last digit. The watcher detaches itself while
 * it rewrites the text, so its own setText does not trigger it again. It then reports the amount
 * as a BigDecimal to doOnChanged.
 */
package de.veldadex.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util.TextUtils2
import de.veldadex.util.configuration.CurrencyFormatCache
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

class CurrencyInputWatcher(private val editText: EditText,
                           prefix : String = "",
                           suffix : String = "",
                           inputCurrency : String = Currency.getInstance(Locale.getDefault()).currencyCode,
                           private val doOnChanged : (BigDecimal) -> Unit = {}
) : TextWatcher {

    private var formatter : DecimalFormat = DecimalFormat()

    /**
     * The sign shown before the formatted amount ("+" or "-"); empty shows none.
     */
    var numberSigned: String = ""

    init {
        editText.setTextIsSelectable(false)
        applyFormat(CurrencyFormatCache.instance.getDecimalFormat(inputCurrency, false) ?: DecimalFormat())

    }

    fun setCurrencyCode(value : String){
        applyFormat(CurrencyFormatCache.instance.getDecimalFormat(value, false) ?: DecimalFormat())
    }

    fun setValue(newValue: String){
    }

    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        editText.removeTextChangedListener(this)
        // Strips every non-digit, including separators, symbols and the sign, so "1,234.50"
        // becomes 123450.0; text with no digits gives 0.
        var parsed = charSequence.toString().replace("[^0-9]".toRegex(), "").toDoubleOrNull() ?: 0.0

        var s = parsed.toLong().toString()

        // Compared as unsigned values
        if (s.length.toUInt() > (formatter.maximumFractionDigits + formatter.maximumIntegerDigits).toUInt()) {
            // With at most 2 integer and 2 fraction digits, typing a fifth digit after 1234 gives
            // 12345, which is trimmed back to 1234; only one trailing digit is dropped.
            s = s.dropLast(1)
            parsed = s.toDoubleOrNull() ?: .0
        }

        // Treats the digits as minor units: 1234 with 2 fraction digits becomes 12.34.
        val currValue  = parsed / 10.0.pow(formatter.maximumFractionDigits)

        val formatted = formatter.format(currValue)
        editText.setText(TextUtils2.toEditable("$numberSigned$formatted"))
        // Puts the cursor just after the last digit. With no digit, lastIndexOfAny gives -1, so the
        // cursor goes to 0.
        editText.setSelection(editText.text.lastIndexOfAny("0123456789".toCharArray()) + 1)

        editText.addTextChangedListener(this)
        // Builds the reported value from the unscaled digits and the fraction-digit scale, so 1234
        // becomes exactly 12.34 rather than a rounded double.
        doOnChanged(BigDecimal(BigInteger.valueOf(parsed.toLong()), formatter.maximumFractionDigits))
    }

    private fun applyFormat(result: DecimalFormat) {
        formatter = result
        // Forcing the minimum to equal the maximum keeps trailing zeros, so 12.3 shows as 12.30
        // and matches the fixed minor-unit scaling.
        formatter.minimumFractionDigits = formatter.maximumFractionDigits
        editText.setSelection(editText.text.indexOfAny("0123456789".toCharArray()) + 1)
    }
}
