/*
 * Returns the smaller of two Floats, and b when they are equal.
 */
package app.util

fun min (a: Float, b: Float): Float {
    return if (a < b) a else b
}
