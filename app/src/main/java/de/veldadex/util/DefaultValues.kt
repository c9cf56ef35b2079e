package de.veldadex.util

import java.util.Calendar
import java.util.Date

/**
 * The values that stored records start with. Times are seconds since 1970, as the records keep them.
 */
object DefaultValues {

    const val defaultAmount: Double = 0.0

    fun defaultDouble(): Double = 0.0

    fun defaultCoordinate(): Double = 0.0

    fun timestamp(): Double = System.currentTimeMillis() / 1000.0

    fun now(): Double = timestamp()

    /** Midnight at the start of today, in the device's time zone. */
    fun getBeginningOfDay(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}

fun getDefaultDouble(): Double = DefaultValues.defaultDouble()

/**
 * The value, or the default when the value is null.
 */
fun <T> valueOrDefault(value: T?, default: T): T = value ?: default
