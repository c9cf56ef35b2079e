/*
 * Builds Rx sources that open a RealmWriter from the shared configuration on each subscription and
 * hand it, with the emitter, to caller-supplied work. The Single keeps the writer open until
 * RxJava calls its cancellable, which happens on dispose or after onSuccess or onError. The
 * Flowable instead closes the writer as soon as the work returns. If the writer cannot be opened,
 * subscribers get IllegalStateException.
 */
package app.persistence

import app.backup.RealmWriter
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

fun <T> RealmRxBuilder.createSingle(toDo: (RealmWriter, SingleEmitter<T>) -> Unit): Single<T> {
    return Single.create<T>(SingleOnSubscribe<T> { emitter ->
        val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
        emitter.setCancellable(RealmCancellable(realm))
        if (realm != null) {
            toDo(realm, emitter)
        } else {
            emitter.onError(IllegalStateException("Realm not loaded."))
        }
    })
}

/**
 * LATEST keeps only the newest item when the subscriber falls behind.
 */
fun <T> RealmRxBuilder.createFlowable(
    backpressureStrategy: io.reactivex.BackpressureStrategy = io.reactivex.BackpressureStrategy.LATEST,
    toDo: (RealmWriter, FlowableEmitter<T>) -> Unit
): Flowable<T> {

    return Flowable.create<T>(FlowableOnSubscribe<T> {
            emitter ->
        val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
        // The work emits before it returns, so the realm is closed then, also when it throws.
        try {
            if (realm != null) {
                toDo(realm, emitter)
            } else {
                emitter.onError(IllegalStateException("Realm not loaded."))
            }
        } finally {
            realm?.closeAndRelease()
        }
    }, backpressureStrategy)
}
