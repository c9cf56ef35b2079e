package app.data.model

import java.math.BigDecimal
import java.math.BigInteger

/**
 * The value as a [BigDecimal]; the exponent is the negated scale.
 */
var DecimalValue.value: BigDecimal
    get() = BigDecimal(BigInteger.valueOf(mantissa), (exponent * -1).toInt())
    set(value) {
        // 12.34 stores mantissa 1234 and exponent -2; toLong keeps only the low 64 bits.
        mantissa = value.unscaledValue().toLong()
        exponent = value.scale().toLong() * -1
    }
