/*
 * Streams a Realm query's results, skipping emissions made before the results finish loading.
 */
package app.rx

import app.data.model.ModelProxy
import io.reactivex.Flowable
import io.realm.RealmObject
import io.realm.RealmResults

fun <T> RealmResults<T>.filterLoaded(): Flowable<RealmResults<T>>
        where T : RealmObject, T : ModelProxy = asFlowable()
        .filter { it.isLoaded }
