package app.data.model

/**
 * Decimal value, consisting of mantissa / exponent of the value
 */
interface DecimalValue {

    /**
     * The value is mantissa × 10^exponent, e.g. 1234 and -2 give 12.34.
     */
    var exponent: Long

    var mantissa: Long
}

/**
 * Stores value as its unscaled digits and the negated scale, so 12.34 gives 1234 and -2.
 */
fun DecimalValue.setBigDecimal(value: java.math.BigDecimal) {
    mantissa = value.unscaledValue().toLong()
    exponent = -value.scale().toLong()
}

/**
 * The value the block computes, or zero when the block throws (a value out of range, say).
 */
fun safeDecimal(block: () -> java.math.BigDecimal): java.math.BigDecimal =
    try { block() } catch (e: Exception) { java.math.BigDecimal.ZERO }
