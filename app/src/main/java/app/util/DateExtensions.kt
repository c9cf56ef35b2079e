/*
 * Turns a Long of epoch milliseconds into a java.util.Date.
 */
package app.util

import java.util.Date

fun Long.toDate(): Date { return Date(this) }
