package app.data.model

import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.Value

/**
 * The kernel value representation of the decimal value
 */
val KernelDecimalValue.kernelValue: Value
    get() = Value(
        Decimal(this.mantissa, this.exponent),
        this.currency()
    )
