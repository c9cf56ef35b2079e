/*
 * Locks the app through LockScreenGate after a period without activity, or right away on request
 * when no threshold is configured. restartTimer and updateThreshold feed a remaining-time value
 * into thresholdProcessor, where -1 means "use the full configured threshold". start wires four
 * subscriptions that share lastEventTime and skipNextLock. It must run exactly once, and it must
 * run before publishLockEvent has any effect. Both lock paths consume a pending suppressNextLock
 * instead of locking.
 */
package de.veldadex.ui.interactor.assembly

import android.annotation.SuppressLint
import app.di.storage.LockScreenGate
import app.util.doNothing
import de.veldadex.util.queue.InstanceFactory as Event
import io.reactivex.Flowable
import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LockTimerInteractor(
        private val appLocker: LockScreenGate,
        private val lockAppThreshold: LockThresholdProvider,
        private val timerScheduler: Scheduler
) {

    /**
     * The code reads a threshold of -1 as "none configured": that turns off the countdown path and
     * turns on the publishLockEvent path.
     */
    interface LockThresholdProvider {
        fun getThreshold(): Flowable<Long>
        fun setThreshold(threshold: Long)
    }

    /**
     * Each emission, including the default one at subscribe time, resets thresholdProcessor to -1
     * once start has subscribed.
     */
    private val lastEvent = BehaviorProcessor.createDefault(Event.DEFAULT.event())
    /**
     * Holds the remaining milliseconds before locking, or -1 to count down the whole configured
     * threshold.
     */
    private val thresholdProcessor = BehaviorProcessor.createDefault(-1L)
    /**
     * Its values lock the app only while no threshold is configured.
     */
    private val eventSubject = BehaviorProcessor.create<Event>()

    private val started = AtomicBoolean(false)
    /**
     * Milliseconds of the last activity. restartTimer sets it, and so does each change of the gate
     * to unlocked; updateThreshold reads it.
     */
    private var lastEventTime = System.currentTimeMillis()
    /**
     * A one-shot flag: whichever lock path fires next clears it and skips enable().
     */
    private val skipNextLock = AtomicBoolean(false)

    fun suppressNextLock() {
        skipNextLock.set(true)
    }

    fun resetSkipNextLock() {
        skipNextLock.set(false)
    }

    fun lockApp() {
        appLocker.enable()
    }

    fun publishLockEvent() {
        eventSubject.onNext(Event.DEFAULT.event())
    }

    @Synchronized
    fun restartTimer() {
        // Pushing to lastEvent sets thresholdProcessor to -1, so switchMap in start drops the
        // running timer and begins a new one for the full threshold.
        lastEvent.onNext(Event.DEFAULT.event())
        lastEventTime = System.currentTimeMillis()
    }

    private object ThresholdActiveFilter : Predicate<Long> {
        override fun test(threshold: Long) = threshold != -1L
    }

    private object NotLockedFilter : Predicate<Boolean> {
        override fun test(locked: Boolean) = !locked
    }

    private object ThresholdMissingFilter : Predicate<Long> {
        override fun test(threshold: Long) = threshold == -1L
    }

    private object UnlockedOnEventFilter : Predicate<Boolean> {
        override fun test(locked: Boolean) = !locked
    }

    private object UnlockedAfterDelayFilter : Predicate<Boolean> {
        override fun test(locked: Boolean) = !locked
    }

    private object NotLockedStartFilter : Predicate<Boolean> {
        override fun test(isLocked: Boolean) = isLocked.not()
    }

    private object ThresholdPresentFilter : Predicate<Long> {
        override fun test(threshold: Long) = threshold != -1L
    }

    // Pairs up (threshold, remaining time), with the threshold first
    private object ThresholdCombiner : BiFunction<Long, Long, Pair<Long, Long>> {
        /**
         * Parameters arrive in combineLatest order, so remainingTime comes from thresholdProcessor
         * and threshold from the provider.
         */
        override fun apply(remainingTime: Long, threshold: Long) =
                threshold to remainingTime
    }

    private object ThresholdPairFilter : Predicate<Pair<Long, Long>> {
        override fun test(thresholdAndExactTime: Pair<Long, Long>) =
                thresholdAndExactTime.first != -1L
    }

    @SuppressLint("CheckResult")
    fun updateThreshold() {
        // Does nothing while the gate is enabled or the threshold is -1. Otherwise it replaces the
        // timer with one for the time left since lastEventTime.
        appLocker.observeEnabled()
                .firstOrError()
                .filter(NotLockedFilter)
                .flatMap(Function<Boolean, MaybeSource<out Long>> {
                    lockAppThreshold.getThreshold().firstElement()
                })
                .filter(ThresholdPresentFilter)
                .subscribe(Consumer<Long> { threshold ->
                    val elapsed = System.currentTimeMillis() - lastEventTime

                    // For example, a threshold of 60000 with 15000 elapsed gives 45000. With 70000
                    // elapsed it gives 0, so the timer fires at once.
                    if (elapsed <= threshold) {
                        thresholdProcessor.onNext(threshold - elapsed)
                    } else {
                        thresholdProcessor.onNext(0L)
                    }
                })
    }

    fun start() {
        // getAndSet makes a second call fail instead of adding duplicate subscriptions.
        if (started.getAndSet(true)) {
            throw IllegalStateException("Timer was already started.")
        }

        lastEvent.subscribe(Consumer {
            thresholdProcessor.onNext(-1L)
        }).doNothing()

        // distinctUntilChanged limits the reset to real changes into the unlocked state.
        appLocker.observeEnabled()
                .distinctUntilChanged()
                .filter(NotLockedStartFilter)
                .subscribe(Consumer {
                    lastEventTime = System.currentTimeMillis()
                }).doNothing()

        Flowable.combineLatest<Long, Long, Pair<Long, Long>>(
                thresholdProcessor, lockAppThreshold.getThreshold(), ThresholdCombiner)
                .filter(ThresholdPairFilter)
                .switchMap(Function<Pair<Long, Long>, Publisher<out Long>> { thresholdAndExactTime ->
                    if (thresholdAndExactTime.second > -1L) {
                        Flowable.timer(thresholdAndExactTime.second, TimeUnit.MILLISECONDS, timerScheduler).take(1L)
                    } else {
                        Flowable.timer(thresholdAndExactTime.first, TimeUnit.MILLISECONDS, timerScheduler).take(1L)
                    }
                })
                .flatMap(Function<Long, Publisher<out Boolean>> {
                    // When the timer fires, the gate and the threshold are read again. This skips
                    // locking if the app is already locked or the threshold was cleared meanwhile.
                    appLocker.observeEnabled().take(1L)
                })
                .filter(UnlockedOnEventFilter)
                .flatMapSingle(Function<Boolean, SingleSource<out Long>> {
                    lockAppThreshold.getThreshold().firstOrError()
                })
                .filter(ThresholdActiveFilter)
                .subscribe(Consumer<Long> {
                    // The flag is cleared only when a lock would have happened, so a suppression
                    // carries over until a lock attempt.
                    if (skipNextLock.get()) {
                        skipNextLock.set(false)
                    } else {
                        appLocker.enable()
                    }
                }).doNothing()

        // Each published event locks the app only if the threshold is -1 and the gate is currently
        // off.
        eventSubject.flatMapSingle(Function<Event, SingleSource<out Long>> {
            lockAppThreshold.getThreshold().firstOrError()
        })
                .filter(ThresholdMissingFilter)
                .flatMap(Function<Long, Publisher<out Boolean>> {
                    appLocker.observeEnabled().take(1L)
                })
                .filter(UnlockedAfterDelayFilter)
                .subscribe(Consumer<Boolean> {
                    if (skipNextLock.get()) {
                        skipNextLock.set(false)
                    } else {
                        appLocker.enable()
                    }
                }).doNothing()
    }
}
