/*
 * Builds the splash screen under Robolectric and follows which screen it launches next. Each test
 * takes the splash through setup, then waitForStartedActivity runs the main looper and polls until
 * the splash has started a next activity, whose intent component names the screen. A plain first
 * start and a share intent without a file both lead to onboarding; an operation that broke off
 * inside IntegrityMonitor.runGuarded leads to the integrity failure screen, which is then built
 * from that same intent to check its title.
 */
package com.norvonor.veldadex.android

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.backup.PreferenceStore
import app.crypto.prefs.SecurePreferences
import app.di.parsing.IntegrityMonitor
import com.norvonor.veldadex.android.ui.IntegrityFailureActivity
import com.norvonor.veldadex.android.ui.NewOnboardingActivity
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The program's start: the manifest's Application builds its component, and the launcher leads a first start to onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartTest {
    @Test
    fun firstStartGoesFromTheSplashToOnboarding() {
        // The application under test is the project's Application class, not the plain
        // android.app.Application that other test classes configure.
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

        val next = waitForStartedActivity(splash)

        assertEquals(NewOnboardingActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aPictureSharedWithoutItsFileStillLeadsFromTheSplashToOnboarding() {
        // A send intent with only an image type and no stream extra, so the splash gets no file to
        // read.
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, share).setup().get()

        assertEquals(NewOnboardingActivity::class.java.name, waitForStartedActivity(splash).component!!.className)
    }

    @Test
    fun anOperationThatBrokeOffLeadsTheNextStartToTheIntegrityFailure() {
        val monitor = IntegrityMonitor(PreferenceStore(SecurePreferences(RuntimeEnvironment.getApplication())))
        // runCatching swallows the exception so the test goes on; the monitor works over the
        // secure preferences, and the next start is expected to see the broken-off operation
        // there.
        runCatching { monitor.runGuarded { throw IllegalStateException("the process ended here") } }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

        val next = waitForStartedActivity(splash)

        assertEquals(IntegrityFailureActivity::class.java.name, next.component!!.className)
        // The failure screen is built from the very intent the splash started, so it gets whatever
        // extras the splash put in.
        val failure = Robolectric.buildActivity(IntegrityFailureActivity::class.java, next).setup().get()
        assertEquals(failure.getString(R.string.integrity_violation_title),
            failure.findViewById<TextView>(R.id.integrity_violation_title_textview).text.toString())
    }

    /** The splash checks run on background schedulers: let the main looper run until the splash starts its successor. */
    private fun waitForStartedActivity(activity: android.app.Activity): Intent {
        // 200 rounds with 25 ms sleeps wait about 5 s at most; idle runs the main looper's tasks
        // and the sleep gives background schedulers time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("the splash started no screen")
    }
}
