/*
 * Declares a key/value store with read-or-store, plain and secret writes, and a Flowable of events
 * for a given key.
 */
package app.backup

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable

/**
 * Abstraction for the storage of key/value pairs
 */
interface KeyValueStore {

    fun <T : Any> getOrStore(key: String, value: T): T

    fun <T : Any> storeValue(key: String, value: T)

    fun <T : Any> storeSecret(key: String, secret: T)

    fun observeKey(key: String): Flowable<InstanceFactory>

}
