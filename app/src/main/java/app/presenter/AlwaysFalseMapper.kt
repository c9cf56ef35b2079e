/*
 * Maps every Boolean it receives to false, for use as an RxJava map function.
 */
package app.presenter

import io.reactivex.functions.Function

object AlwaysFalseMapper: Function<Boolean, Boolean> {
    override fun apply(it: Boolean): Boolean = false
}
