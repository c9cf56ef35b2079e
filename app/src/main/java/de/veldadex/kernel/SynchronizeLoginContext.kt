/*
 * A Context that holds a login object id and a cancel flag. The getter and cancel() both lock the
 * instance, so a flag set on one thread is seen by readers on another.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Context

class SynchronizeLoginContext(val loginKernelObjectId: String) : Context(), CancellableEntity {

    var isCancelled: Boolean = false
        @Synchronized get() = field
        private set

    @Synchronized
    override fun cancel() {
        isCancelled = true
    }
}
