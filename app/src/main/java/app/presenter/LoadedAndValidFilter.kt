/*
 * Passes a setting only once it is both loaded and still valid.
 */
package app.presenter

import app.data.model.Setting2
import io.reactivex.functions.Predicate

object LoadedAndValidFilter : Predicate<Setting2> {
    override fun test(it: Setting2): Boolean {
        return it.isLoaded && it.isValid
    }
}
