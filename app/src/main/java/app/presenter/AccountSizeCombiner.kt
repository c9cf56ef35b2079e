/*
 * Pairs a setting's enabled flag with the number of Realm results, for use as an RxJava combining
 * function.
 */
package app.presenter

import app.data.model.Setting2
import io.reactivex.functions.BiFunction
import io.realm.RealmResults

class AccountSizeCombiner : BiFunction<Setting2, RealmResults<*>, Pair<Boolean, Int>> {
    override fun apply(t1: Setting2, t2: RealmResults<*>): Pair<Boolean, Int> {
        return t1.isEnabledFlag to t2.size
    }
}
