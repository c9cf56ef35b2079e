package app.util

import app.backup.RealmWriter
import app.data.model.ModelProxy
import app.data.model.RealmModel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.realm.OrderedRealmCollection
import io.realm.RealmObject
import io.realm.RealmResults

fun <T, R> T.rxSingle(function: (T) -> R?): Single<R>
    where T : RealmObject, T : ModelProxy {

    // These values are read here because the managed object is thread-confined and the Single runs
    // on a computation thread.
    val id = this.identifier
    val configuration = this.realm.configuration
    val modelClass = this.javaClass
    return Single.create<R> { emitter ->
        val accessor: RealmWriter? = RealmWriter.openWriter(configuration)
        // Disposing the emitter closes the reader through RealmCancellable, also when the work
        // throws.
        emitter.setCancellable(RealmCancellable(accessor))
        // A missing or closed reader is treated like a missing row and ends in onError.
        val item = if (accessor == null || accessor.isClosed()) null else
            accessor.query(modelClass)
                    ?.equalTo("id", id)
                    ?.findFirst()
        if (item != null) {
            val result = function(item)
            // A null result ends in onError, so the Single always completes.
            if (result != null) {
                emitter.onSuccess(result)
            } else {
                emitter.onError(IllegalStateException("The mapping function returned null."))
            }
        } else {
            emitter.onError(IllegalStateException("The object is not present on the database."))
        }
    }.subscribeOn(Schedulers.computation())
}

// The input bean is itself,
// but with this function, it self refreshes and reflects the changes on the database
fun <T> T.refresh(): T
        where T : RealmObject, T : ModelProxy, T : RealmModel<T> {
    // The Realm refreshes only while the object is valid. Otherwise the object is returned as it
    // is.
    if (isValid) {
        this.realm.refresh()
    }
    return this
}


fun <T> OrderedRealmCollection<T>.byIds(ids: List<String>): RealmResults<T>
        where T : RealmObject, T : ModelProxy, T : RealmModel<T> {

    return this.where()
        .`in`("id", ids.toTypedArray())
        .findAll()
}


fun <T : RealmObject> OrderedRealmCollection<T>.byId(id: String): T? {
    return this.where()
        .equalTo("id", id)
        .findFirst()

}

fun <T : RealmObject> T.detached(): T
{
    // copyFromRealm gives an unmanaged copy. Objects that are already unmanaged are returned
    // unchanged.
    return if (this.isManaged) {
        this.realm.copyFromRealm(this)
    }
    else {
        this
    }
}
