/*
 * Compares a BigDecimal with a Long through its Double value.
 */
package app.util

import java.math.BigDecimal

operator fun BigDecimal.compareTo(l: Long): Int {
    return this.toDouble().compareTo(l)
}
