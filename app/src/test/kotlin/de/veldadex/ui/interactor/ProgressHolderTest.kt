/*
 * Tests ProgressHolder.progressChanges with RxJava's computation scheduler replaced by a
 * TestScheduler, so virtual time decides when the delayed zero appears. Values pushed into
 * progressSubject pass straight through.
 */
package de.veldadex.ui.interactor

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The progress that the blocking indicator shows while a bank is fetched. */
class ProgressHolderTest {

    private val scheduler = TestScheduler()

    /**
     * Removes the scheduler override so it does not reach other tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun progressIsShownAtOnceButZeroOnlyAfterAPause() {
        // Set before the holder is built and subscribed, so any computation-scheduler timing
        // inside it runs on virtual time.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val holder = ProgressHolder()
        val changes = holder.progressChanges().test()
        changes.assertNoValues()
        // Nothing appeared before this point. After 750 ms of virtual time the zero arrives.
        scheduler.advanceTimeBy(750, TimeUnit.MILLISECONDS)
        changes.assertValues(0)
        // A non-zero value shows at once, with no time advanced.
        holder.progressSubject.onNext(40)
        changes.assertValues(0, 40)
        assertEquals(40, holder.progress)
    }
}
