/*
 * Drives the app's activities under Robolectric to test the lock screen. One test sends the main
 * screen to the background and brings it back, and expects LockScreenActivity to be started. It
 * expects this both in the first process and after restartApp followed by an unlock. The other
 * test deletes all data from the lock screen's menu and expects the next splash screen not to lead
 * to the lock screen. Both tests start by creating the master password, and each activity is
 * paused and stopped before the next one is built from the intent it started.
 */
package com.norvonor.veldadex.android.ui

import android.view.View
import android.widget.Button
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import app.crypto.prefs.SecurePreferences
import app.presenter.AuthenticationPurpose
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.exitStatus
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.unlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The lock screen on its own: the automatic lock brings it back (also after a restart); its menu deletes all data, and the next start is a first start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LockScreenTest {
    @Test
    fun theAppLocksInTheBackgroundAndShowsTheLockScreenOnReturn() {
        // A device installs the manifest's providers at the start (here the one that starts ProcessLifecycleOwner).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.norvonor.veldadex.android.androidx-startup")
        // The activity returned by createMasterPassword starts the crash-log opt-in screen, and
        // its intent is taken so that the opt-in can be built next.
        val optIn = shadowOf(createMasterPassword("first master password")).nextStartedActivity
        val optInController = Robolectric.buildActivity(CrashlogsOptInActivity::class.java, optIn).setup()
        // Choosing maybe later makes the opt-in start the main screen; that intent is kept and
        // reused for the main screen of the second process as well.
        optInController.get().findViewById<Button>(ViewIds.crashlogs_opt_in_view_button_maybe_later).performClick()
        val mainIntent = shadowOf(optInController.get()).nextStartedActivity
        optInController.pause().stop().destroy()
        val main = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, mainIntent).setup()
        // Right after setup the main screen must have started nothing, so any activity started
        // later can only come from the trip to the background.
        assertNull(shadowOf(main.get()).peekNextStartedActivity())
        // The process lifecycle reaches RESUMED only because the provider set up at the top has
        // started ProcessLifecycleOwner.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)

        main.pause().stop()
        // One second passes on the main looper while the screen is stopped; this is the time in
        // the background after which the lock is expected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        main.restart().resume()

        idleUntil("lock screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        // Unlike peekNextStartedActivity, nextStartedActivity consumes the intent, so the same
        // start cannot be counted twice.
        assertEquals(LockScreenActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)

        // so does the next process, after the lock screen's unlock
        main.pause().stop().destroy()
        // After restartApp, the lock screen is unlocked with the same master password before the
        // main screen is built again, so the check below is made in the new process.
        restartApp()
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
            RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()
        lock.get().unlock("first master password")
        lock.pause().stop().destroy()
        val next = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, mainIntent).setup()
        next.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        next.restart().resume()
        idleUntil("lock screen after a restart") { shadowOf(next.get()).peekNextStartedActivity() != null }
        assertEquals(LockScreenActivity::class.java.name, shadowOf(next.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletingAllDataFromTheLockScreenMenuMakesTheNextStartAFirstStart() {
        // Only the creation of the master password matters here; the opt-in intent is consumed and
        // not followed.
        shadowOf(createMasterPassword("first master password")).nextStartedActivity
        val lockController = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
            RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()
        val lock = lockController.get()
        lock.findViewById<View>(ViewIds.lock_screen_view_menu_icon).performClick()
        // The menu opens as a dialog, so the reset button is looked up in the latest dialog and
        // not in the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lock_screen_menu_button_reset_all_existing_data).performClick()
        val deleteIntent = shadowOf(lock).nextStartedActivity
        assertEquals(DeleteDataActivity::class.java.name, deleteIntent.component!!.className)
        lockController.pause().stop()

        val deleteController = Robolectric.buildActivity(DeleteDataActivity::class.java, deleteIntent)
        // DeleteDataActivity is expected to end the process with status 0 while it is being set
        // up, which exitStatus reports.
        assertEquals(0, exitStatus { deleteController.setup() })
        val restart = shadowOf(deleteController.get()).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, restart.component!!.className)

        // The flag read here is false after the deletion; because false is also the default, a
        // removed flag passes as well.
        assertFalse(SecurePreferences(RuntimeEnvironment.getApplication()).getBoolean("ONBOARDING_FINISHED", false))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, restart).setup().get()
        idleUntil("screen after the splash") { shadowOf(splash).peekNextStartedActivity() != null }
        // The check only rules out the lock screen: after the deletion there is no master password
        // left to unlock with.
        assertNotEquals(LockScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
