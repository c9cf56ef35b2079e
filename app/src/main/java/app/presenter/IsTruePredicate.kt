package app.presenter

/**
 * test passes a value only when it is true; false is rejected.
 */
internal class IsTruePredicate : h.a.d0.l_2<Boolean> {
    override fun test(value: Boolean) = value
}
