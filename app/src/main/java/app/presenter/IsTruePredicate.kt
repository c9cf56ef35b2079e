/*
 * Returns the Boolean itself, so a filter using it keeps only true values.
 */
package app.presenter

internal class IsTruePredicate : io.reactivex.functions.Predicate<Boolean> {
    override fun test(value: Boolean) = value
}
