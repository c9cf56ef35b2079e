package app.util

/**
 * The one element as a list, for calls that take a list of one.
 */
fun <T> T.asList(): List<T> = listOf(this)
