/*
 * Toggles an element's presence in a mutable list and returns that same list.
 */
package de.veldadex.util

fun <T> MutableList<T>.addOrRemove(o: T): List<T> {
    if (this.contains(o)) {
        this.remove(o)
    } else {
        this.add(o)
    }
    return this
}
