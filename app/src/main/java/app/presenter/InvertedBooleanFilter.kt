/*
 * Passes only false values through, dropping every true.
 */
package app.presenter

import io.reactivex.functions.Predicate

object InvertedBooleanFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return !it
    }
}
