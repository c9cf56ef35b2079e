/*
 * Converts stored money records into decimal values, balance types and custom labels, using raw
 * type codes from RawValueMappings to pick the special cases.
 */
package app.util

import app.data.model.MoneyRecord
import app.banking.mapping.RawValueMappings
import de.veldadex.kernel.banking.BalanceType
import de.veldadex.kernel.banking.BankParameter
import de.veldadex.kernel.banking.BankParameterField
import java.math.BigDecimal

fun MoneyRecord.bigDecimal(): BigDecimal {
    // Percent-profit values shift two places further, so mantissa 15 with exponent -2 yields 15
    // instead of 0.15.
    val exponentiation = if (typeRaw == RawValueMappings.asRawValue(BalanceType.PERCENTPROFIT)) exponent + 2 else exponent
    return BigDecimal(mantissa * 10.0.pow(exponentiation))
}

fun MoneyRecord.type(): BalanceType {
    return RawValueMappings.balanceTypeFromRawValue(typeRaw)
}

/**
 * Squares a half power recursively. Long division truncates toward zero, so for 10 and -3 the half
 * power is 10^-1, and the odd remainder -1 divides once more, giving 0.001.
 */
private fun Double.pow(exponent: Long): Double {
    if (exponent == 0L) return 1.0

    val halfPow = this.pow(exponent / 2)
    val remainder = exponent % 2

    return when {
        remainder < 0 	-> halfPow * halfPow / this
        remainder > 0 	-> this * (halfPow * halfPow)
        else 			-> halfPow * halfPow
    }
}

fun MoneyRecord.label(bankParameter: BankParameter): String {
    var label = ""
    // Only custom balances get a label, taken from the localized field whose key matches
    // balanceKey.
    if (typeRaw == RawValueMappings.asRawValue(BalanceType.CUSTOM)) {
        label = bankParameter.balanceFields.find { it.key == balanceKey && it.localized }?.label ?: BankParameterField("", "", false, -1).label
    }
    return label
}
