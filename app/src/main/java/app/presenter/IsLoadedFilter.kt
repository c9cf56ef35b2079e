package app.presenter

import app.data.model.BankLogin
import app.data.model.Setting2
import io.reactivex.functions.Predicate
import io.realm.RealmResults

/**
 * Lets a setting through only once isLoaded is true; earlier emissions are dropped.
 */
object IsLoadedFilter : Predicate<Setting2> {
    override fun test(it: Setting2): Boolean {
        return it.isLoaded
    }
}

/**
 * Filters out results that have not been loaded yet.
 */
private object BankLoginsLoadedFilter : Predicate<RealmResults<BankLogin>> {
    /**
     * Realm async results report isLoaded as false until their first query completes.
     */
    override fun test(it: RealmResults<BankLogin>) = it.isLoaded
}
