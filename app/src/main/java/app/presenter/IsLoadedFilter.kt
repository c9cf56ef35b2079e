package app.presenter

import app.data.model.Setting2
import io.reactivex.functions.Predicate

/**
 * Lets a setting through only once isLoaded is true; earlier emissions are dropped.
 */
object IsLoadedFilter : Predicate<Setting2> {
    override fun test(it: Setting2): Boolean {
        return it.isLoaded
    }
}
