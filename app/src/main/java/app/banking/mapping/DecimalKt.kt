package app.banking.mapping

import de.veldadex.kernel.banking.Decimal
import java.math.BigDecimal

/**
 * Exponent is negated into scale: mantissa 1234, exponent 2 gives 123400.
 */
fun Decimal.toBigDecimal(): BigDecimal {
    return BigDecimal(mantissa.toBigInteger(), exponent.toInt() * -1)
}

/**
 * The stored value of a model: mantissa × 10^exponent, as for Decimal.
 */
fun app.data.model.DecimalValue.toBigDecimal(): BigDecimal {
    return BigDecimal(mantissa.toBigInteger(), exponent.toInt() * -1)
}
