package app.presenter

import app.data.model.BankLogin
import io.reactivex.functions.Predicate
import io.realm.RealmResults

/**
 * Filters out results that have not been loaded yet.
 */
private object IsLoadedFilter : Predicate<RealmResults<BankLogin>> {
    /**
     * Realm async results report isLoaded as false until their first query completes.
     */
    override fun test(it: RealmResults<BankLogin>) = it.isLoaded
}
