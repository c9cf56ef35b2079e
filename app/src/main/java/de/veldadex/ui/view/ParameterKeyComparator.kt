/*
 * Sorts items by their internalKey converted to Int.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.PaymentSelectableParameter
import java.util.Comparator

class ParameterKeyComparator<T> : Comparator<T> {

    /**
     * Both unchecked casts throw ClassCastException for any item that is not a
     * PaymentSelectableParameter, so T must only ever hold those.
     */
    override fun compare(a: T, b: T): Int = kotlin.comparisons.compareValues((a as PaymentSelectableParameter).internalKey.toInt(), (b as
                                                                                                                                       PaymentSelectableParameter).internalKey.toInt())
}
