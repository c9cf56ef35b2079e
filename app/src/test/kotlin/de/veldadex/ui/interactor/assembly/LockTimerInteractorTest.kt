/*
 * Tests LockTimerInteractor on a TestScheduler. It reads its interval from
 * LockScreenThresholdStore, which is backed by SharedPreferences, and locks through
 * LockScreenGateImpl. The lock state is read back from the gate's observeEnabled, where true means
 * locked.
 */
package de.veldadex.ui.interactor.assembly

import android.content.Context
import app.di.storage.LockScreenGateImpl
import app.di.storage.LockScreenThresholdStore
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Automatic lock: the app locks once the interval stored in the settings has passed without activity. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class LockTimerInteractorTest {
    private val scheduler = TestScheduler()
    private val gate = LockScreenGateImpl()
    private lateinit var thresholds: LockScreenThresholdStore
    private lateinit var timer: LockTimerInteractor

    @Before
    fun unlock() {
        // The preferences file belongs to the Robolectric application that each test gets.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE)
        thresholds = LockScreenThresholdStore(preferences)
        timer = LockTimerInteractor(gate, thresholds, scheduler)
        // Disabling the gate first makes each test start unlocked.
        gate.disable()
    }

    /**
     * Takes the first value the gate emits. True means the lock is enabled.
     */
    private fun locked() = gate.observeEnabled().blockingFirst()

    @Test
    fun locksAfterTheStoredIntervalAndActivityRestartsIt() {
        // Worked trace with a 60 s interval: the restart at 50 s moves the deadline to 110 s. At
        // 100 s the app is still unlocked, and at 110 s it is locked. Without the restart it would
        // have locked at 60 s.
        thresholds.setThreshold(60_000L)
        timer.start()
        scheduler.advanceTimeBy(50, TimeUnit.SECONDS)
        timer.restartTimer()
        scheduler.advanceTimeBy(50, TimeUnit.SECONDS)
        assertEquals(false, locked())
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(true, locked())
    }

    @Test
    fun aSuppressedLockIsSkippedOnceAndNoIntervalMeansNoTimer() {
        thresholds.setThreshold(1_000L)
        timer.start()
        // The first expiry, after 1 s, is skipped and the app stays unlocked.
        timer.suppressNextLock()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(false, locked())
        // An interval of -1 sets no timer, so an hour passes without a lock.
        thresholds.setThreshold(-1L)
        scheduler.advanceTimeBy(1, TimeUnit.HOURS)
        assertEquals(false, locked())
        // publishLockEvent locks directly, without waiting for a timer.
        timer.publishLockEvent()
        assertEquals(true, locked())
    }

    /**
     * A second start throws IllegalStateException.
     */
    @Test(expected = IllegalStateException::class)
    fun theTimerStartsOnlyOnce() {
        timer.start()
        timer.start()
    }
}
