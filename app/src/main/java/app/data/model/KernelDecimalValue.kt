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

/**
 * The kernel's Value of this amount: its mantissa and exponent with its currency.
 */
fun KernelDecimalValue.toKernelValue(): de.veldadex.kernel.banking.Value {
    return de.veldadex.kernel.banking.Value(de.veldadex.kernel.banking.Decimal(mantissa, exponent), currency())
}
