/*
 * Follows the master password through the app's screens under Robolectric. After it is created,
 * the crash-log opt-in comes next, and its maybe later button opens the main screen on
 * AddAccountFragment. On a later start the splash screen leads to the lock screen, which refuses a
 * wrong password and opens HomeFragment for the right one. A third test types into
 * CreateMasterPasswordActivity and checks the strength hint, and that mismatched or too short
 * passwords start no activity.
 */
package com.norvonor.veldadex.android.ui

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.backup.PasswordSubject.Password
import app.presenter.AuthenticationPurpose
import app.screens.AddAccountFragment
import app.screens.HomeFragment
import app.screens.ChangeMasterPasswordScreen
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.refuse
import com.norvonor.veldadex.android.unlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The master password from its creation on the first start, through the lock screen of later starts, to its change. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MasterPasswordTest {
    private val password = "first master password"

    @Test
    fun aNewMasterPasswordLeadsThroughTheCrashLogChoiceToTheAccounts() {
        val optIn = shadowOf(createMasterPassword(password)).nextStartedActivity
        assertEquals(CrashlogsOptInActivity::class.java.name, optIn.component!!.className)

        val optInController = Robolectric.buildActivity(CrashlogsOptInActivity::class.java, optIn).setup()
        val optInScreen = optInController.get()
        optInScreen.findViewById<Button>(ViewIds.crashlogs_opt_in_view_button_maybe_later).performClick()
        val main = shadowOf(optInScreen).nextStartedActivity
        optInController.pause().stop()
        // The fragment to show travels as a class in the FRAGMENT_CLASS_EXTRA_KEY extra, and here
        // it must be the screen for adding a first account.
        assertEquals(AddAccountFragment::class.java, main.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
        val mainScreen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, main).setup().get()
        assertNotNull(mainScreen.findViewById<View>(ViewIds.add_account_view))
    }

    @Test
    fun aLaterStartOpensTheLockScreenWhichOnlyTheMasterPasswordUnlocks() {
        shadowOf(createMasterPassword(password)).nextStartedActivity
        // The splash is built without an intent; because a master password already exists, it is
        // expected to start the lock screen.
        val splashController = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val splash = splashController.get()
        idleUntil("screen after the splash") { shadowOf(splash).peekNextStartedActivity() != null }
        splashController.pause().stop()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, next.component!!.className)
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, next).setup().get()

        // The wrong password must be turned down before the right one unlocks the screen.
        lock.refuse("not the master password")
        lock.unlock(password)
        // After the unlock, the main screen opens on HomeFragment instead of the
        // AddAccountFragment used after the first creation.
        assertEquals(HomeFragment::class.java, shadowOf(lock).nextStartedActivity.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
    }

    @Test
    fun theNewPasswordShowsItsStrengthAndOnlyTwoEqualEntriesOfSixCharactersGoOn() {
        val screen = Robolectric.buildActivity(CreateMasterPasswordActivity::class.java).setup().get()
        val first = screen.findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text)
        val second = screen.findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text)
        val status = screen.findViewById<TextView>(ViewIds.create_master_password_strength_status_text)
        // Clicks the create button and lets the main looper run ten times with 20 ms pauses so
        // that posted work can finish. It then expects the status text to show the given hint and
        // no activity to have started.
        fun refused(hint: Int) {
            screen.findViewById<Button>(ViewIds.create_master_password_button).performClick()
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(screen.getString(hint), status.text.toString())
            assertNull("the password was taken", shadowOf(screen).peekNextStartedActivity())
        }

        // The strength hint follows each change of the first field: abc is below the minimum,
        // password is weak, and the 16-character mixed entry is very strong.
        first.setText("abc")
        assertEquals(screen.getString(R.string.minimum_password_hint), status.text.toString())
        first.setText("password")
        assertEquals(screen.getString(R.string.weak_password_hint), status.text.toString())
        first.setText("Kq7#vLm2!pZt9@Rw")
        assertEquals(screen.getString(R.string.very_strong_password_hint), status.text.toString())

        // The second entry differs from the first only in its last character, so the mismatch hint
        // is expected.
        second.setText("Kq7#vLm2!pZt9@Rx")
        refused(R.string.error_password_dont_match)
        // Five equal characters match but fall short of the six-character minimum, so the minimum
        // hint comes back.
        first.setText("abc12")
        second.setText("abc12")
        refused(R.string.minimum_password_hint)
    }
}
