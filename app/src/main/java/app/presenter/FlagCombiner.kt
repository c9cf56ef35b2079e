/*
 * Yields true only when both the setting's flag and the given boolean are false.
 */
package app.presenter

import app.data.model.Setting2
import io.reactivex.functions.BiFunction

class FlagCombiner : BiFunction<Boolean, Setting2, Boolean> {
    override fun apply(t1: Boolean, t2: Setting2): Boolean {
        return !t2.isEnabledFlag && !t1
    }
}
