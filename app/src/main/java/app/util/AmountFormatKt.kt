/*
 * Turns BigDecimal values into display strings and picks a sign-based color. Currency amounts
 * start from amountFormatter, which clears a "+" positive prefix, and each caller then sets its
 * own prefix and digit limits before formatting. asNegative and zeroIfLower compare with 0L
 * through the Long compareTo operator declared in this package.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import com.norvonor.veldadex.android.R
import de.veldadex.util.configuration.CurrencyFormatCache
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * With withPlusSign true, positive amounts get a leading plus; otherwise any "+" prefix has
 * already been cleared by amountFormatter.
 */
fun BigDecimal.formatAmount(currency: String, withPlusSign: Boolean = false): String {
    val format = amountFormatter(currency)
    if (withPlusSign) {
        format.positivePrefix = "+"
    }
    return format.format(this)
}

@JvmName("formatAmountOf")
fun formatAmount(amount: BigDecimal, currency: String, withPlusSign: Boolean = false): String =
    amount.formatAmount(currency, withPlusSign)

/**
 * The sign is shown both ways and at most one fraction digit is kept, so 12.34 becomes "+12.3"; no
 * percent sign is appended.
 */
fun BigDecimal.formattedAsPercent(): String {
    val format = DecimalFormat()
    format.maximumFractionDigits = 1
    format.minimumFractionDigits = 0
    format.positivePrefix = "+"
    format.negativePrefix = "-"
    return format.format(this)
}

/**
 * Zero and positive values are negated (5 gives -5, 0 stays 0), and negatives pass through
 * unchanged.
 */
fun BigDecimal.asNegative(): BigDecimal {
    return if (this >= 0L) {
        this.negate()
    } else {
        this
    }
}

fun BigDecimal.zeroIfLower(): BigDecimal {
    return if (this < 0L) {
        BigDecimal.ZERO
    } else {
        this
    }
}

/**
 * Up to four fraction digits with trailing zeros dropped, so 1.50000 becomes "1.5".
 */
fun BigDecimal.formattedAsDecimal(): String {
    val format = DecimalFormat()
    format.maximumFractionDigits = 4
    format.minimumFractionDigits = 0
    return format.format(this)
}

/**
 * compareTo ignores scale, so 0.00 also yields "-"; otherwise 3.456 becomes "+3.46" in the
 * currency's format.
 */
fun BigDecimal.toExtendedAmountString(currency: String): String {
    if (this.compareTo(BigDecimal(0)) == 0) {
        return "-"
    }

    val defaultDecimalFormatForCurrency = amountFormatter(currency)
    defaultDecimalFormatForCurrency.positivePrefix = "+"
    defaultDecimalFormatForCurrency.maximumFractionDigits = 2
    return defaultDecimalFormatForCurrency.format(this)
}

/**
 * Zero counts with the positive values and gets leafy.
 */
fun BigDecimal.getAmountColor(context: Context): Int {
    val colorRes = when {
        this.compareTo(BigDecimal.ZERO) >= 0 -> R.color.leafy
        this.compareTo(BigDecimal.ZERO) < 0 -> R.color.rust
        else -> R.color.ash
    }

    return context.resources.getColor(colorRes)
}

/**
 * A non-empty currency takes its DecimalFormat from CurrencyFormatCache; an empty one falls back
 * to the default locale's number format.
 */
fun amountFormatter(currency: String): DecimalFormat {
    val decimalFormat: DecimalFormat?
    if (!TextUtils.isEmpty(currency)) {
        decimalFormat = CurrencyFormatCache.instance.getDecimalFormat(currency)
    } else {
        decimalFormat = NumberFormat.getNumberInstance() as DecimalFormat
    }

    if ("+" == decimalFormat?.positivePrefix) {
        decimalFormat?.positivePrefix = ""
    }
    return decimalFormat!!
}
