package com.norvonor.veldadex.android

import android.content.Intent
import android.os.Looper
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
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

        val next = waitForStartedActivity(splash)

        assertEquals(NewOnboardingActivity::class.java.name, next.component!!.className)
    }

    /** The splash checks run on background schedulers: let the main looper run until the splash starts its successor. */
    private fun waitForStartedActivity(activity: android.app.Activity): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("the splash started no screen")
    }
}
