/*
 * Stateless open class; its companion is itself an instance, and each companion function returns a
 * fresh instance.
 */
package de.veldadex.util.queue

open class InstanceFactory {

    companion object DEFAULT : InstanceFactory() {
        fun create() = InstanceFactory()
        fun createDefault() = InstanceFactory()
        fun event() = InstanceFactory()
        fun checkpoint() = InstanceFactory()
        operator fun invoke() = InstanceFactory()
    }
}
