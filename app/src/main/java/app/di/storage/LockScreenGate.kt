/*
 * Contract for an on/off flag that callers can toggle and observe as a stream.
 */
package app.di.storage

import io.reactivex.Flowable

interface LockScreenGate {
    fun observeEnabled(): Flowable<Boolean>
    fun disable()
    fun enable()
}
