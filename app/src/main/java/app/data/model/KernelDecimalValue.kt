package app.data.model

/**
 * Decimal value with currency information
 */
interface KernelDecimalValue : DecimalValue {

    /**
     * Paired with mantissa and exponent when building the kernel Value.
     */
    fun currency(): String
}
