/*
 * Keeps the flag in a BehaviorProcessor that starts true, so each subscriber first gets the latest
 * value; synchronized methods serialize updates.
 */
package app.di.storage

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class LockScreenGateImpl : LockScreenGate {
    private val enabledSubject = BehaviorProcessor.createDefault(true)

    override fun observeEnabled(): Flowable<Boolean> = enabledSubject

    @Synchronized
    override fun disable() {
        enabledSubject.onNext(false)
    }

    @Synchronized
    override fun enable() {
        // Emits true only when the current value is false, so repeated enable calls send nothing.
        if (!enabledSubject.value!!) {
            enabledSubject.onNext(true)
        }
    }
}
