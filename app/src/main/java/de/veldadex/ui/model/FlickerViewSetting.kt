package de.veldadex.ui.model

import java.io.Serializable

/**
 * Because width is compared numerically, a NaN width makes a setting unequal even to itself.
 */
data class FlickerViewSetting(
    val width: Double = .0,
    val orientation: Boolean = true
) : Serializable {
    // Compares width numerically rather than by bit pattern
    override fun equals(other: Any?): Boolean =
        other is FlickerViewSetting && other.orientation == orientation && other.width == width
}
