package app.persistence

import app.backup.RealmWriter
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import h.a.f_2
import h.a.g_2
import h.a.h_2
import h.a.u
import h.a.v
import h.a.x

fun <T> RealmRxBuilder.createSingle(toDo: (RealmWriter, v<T>) -> Unit): u<T> {
    return u.a<T>(x<T> { emitter ->
        val realm = RealmWriter.openRealm(RealmConfigurationHolder.realmConfiguration)
        if (realm != null) {
            toDo(realm, emitter)
        } else {
            emitter.a(IllegalStateException("Realm not loaded."))
        }

        emitter.a(RealmCancellable(realm))
    })
}

fun <T> RealmRxBuilder.createFlowable(
    backpressureStrategy: h.a.a = h.a.a.LATEST,
    toDo: (RealmWriter, g_2<T>) -> Unit
): f_2<T> {

    return f_2.a<T>(h_2<T> {
            emitter ->
        val realm = RealmWriter.openRealm(RealmConfigurationHolder.realmConfiguration)
        if (realm != null) {
            toDo(realm, emitter)
        } else {
            emitter.a(IllegalStateException("Realm not loaded."))
        }
        realm?.closeAndRelease()
    }, backpressureStrategy)
}
