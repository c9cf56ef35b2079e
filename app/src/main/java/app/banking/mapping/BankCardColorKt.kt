/*
 * Packs a card colour into a single ARGB int, with alpha in the top byte, rounding each channel
 * first.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.BankCardColor
import kotlin.math.roundToInt

fun BankCardColor.toColorInt(): Int {
    var color: Int = this.alpha.roundToInt().shl(24)
    color = color or (this.red.roundToInt().shl(16))
    color = color or (this.green.roundToInt().shl(8))
    color = color or this.blue.roundToInt()
    return color
}
