package de.veldadex.util

import java.util.Calendar
import java.util.Date

/**
 * Start values of the model fields and the clock the models read: times are seconds since
 * 1970 as a Double, the form the created/modified fields keep.
 */
object DefaultValues {
    /** An amount or coordinate that has not been set yet. */
    const val defaultAmount: Double = 0.0

    @JvmStatic
    fun defaultDouble(): Double = defaultAmount

    @JvmStatic
    fun defaultCoordinate(): Double = defaultAmount

    /** Seconds since 1970, now. */
    @JvmStatic
    fun now(): Double = System.currentTimeMillis() / 1000.0

    /** A new object's created/modified time. */
    @JvmStatic
    fun timestamp(): Double = now()

    /** Midnight at the start of today, local time. */
    @JvmStatic
    fun getBeginningOfDay(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}

fun getDefaultDouble(): Double = DefaultValues.defaultDouble()
