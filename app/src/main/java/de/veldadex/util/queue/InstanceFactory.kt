package de.veldadex.util.queue

/**
 * Each create call returns a new instance. PersistentQueue emits one on every enqueue as a bare
 * signal.
 */
open class InstanceFactory {

    companion object Creator {
        fun create() = InstanceFactory()
    }
}
