package app.persistence

import app.backup.RealmWriter
import de.veldadex.persistance.configuration.RealmConfigurationHolder

fun executeWithRealm(toDo: (RealmWriter) -> Unit) {
    val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
    realm?.let(toDo)
    realm?.closeAndRelease()
}

fun <T> queryWithRealm(toDo: (RealmWriter) -> T?): T? {
    var result: T? = null
    val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
    realm?.let {
        result = toDo(it)
    }
    realm?.closeAndRelease()
    return result
}
