/*
 * Offers a fixed list of automatic lock intervals and writes a chosen one to the threshold
 * provider when the returned Single is subscribed.
 */
package de.veldadex.ui.interactor.lockthreshold

import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.util.queue.InstanceFactory as LifecycleEvent
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.TimeUnit

class UpdateAutomaticLockIntervalUseCase(private val lockAppThreshold: LockTimerInteractor.LockThresholdProvider) {

    /**
     * The first entry is -1L. The rest are ascending milliseconds, from 30 s (30000) to 12 h
     * (43200000).
     */
    fun getIntervals(): List<Long> {
        return listOf(
            -1L,
            TimeUnit.SECONDS.toMillis(30),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.MINUTES.toMillis(2),
            TimeUnit.MINUTES.toMillis(3),
            TimeUnit.MINUTES.toMillis(5),
            TimeUnit.MINUTES.toMillis(10),
            TimeUnit.MINUTES.toMillis(30),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.HOURS.toMillis(2),
            TimeUnit.HOURS.toMillis(3),
            TimeUnit.HOURS.toMillis(6),
            TimeUnit.HOURS.toMillis(12)
        )
    }

    fun execute(interval: Long): Single<LifecycleEvent> {
        return Single.create<LifecycleEvent>(object : SingleOnSubscribe<LifecycleEvent> {
            override fun subscribe(emitter: SingleEmitter<LifecycleEvent>) {
                // The interval is not checked against getIntervals, so any long is stored, and
                // nothing is written until subscription.
                lockAppThreshold.setThreshold(interval)
                emitter.onSuccess(LifecycleEvent.DEFAULT.event())
            }
        })
    }
}
