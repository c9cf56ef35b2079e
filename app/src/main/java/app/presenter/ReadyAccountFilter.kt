/*
 * Same test as LoadedAndValidFilter: passes a setting only when loaded and valid.
 */
package app.presenter

import app.data.model.Setting2
import io.reactivex.functions.Predicate

object ReadyAccountFilter : Predicate<Setting2> {
    override fun test(it: Setting2): Boolean {
        return it.isLoaded && it.isValid
    }
}
