/*
 * Runs a block with a freshly opened RealmWriter and closes it afterwards, even when the block
 * throws. If no writer can be opened, the block is skipped.
 */
package app.persistence

import app.backup.RealmWriter
import de.veldadex.persistance.configuration.RealmConfigurationHolder

fun executeWithRealm(toDo: (RealmWriter) -> Unit) {
    val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
    try {
        realm?.let(toDo)
    } finally {
        realm?.closeAndRelease()
    }
}

/**
 * Returns null both when the block returns null and when no writer could be opened.
 */
fun <T> queryWithRealm(toDo: (RealmWriter) -> T?): T? {
    var result: T? = null
    val realm = RealmWriter.openWriter(RealmConfigurationHolder.getRealmConfiguration())
    try {
        realm?.let {
            result = toDo(it)
        }
    } finally {
        realm?.closeAndRelease()
    }
    return result
}
