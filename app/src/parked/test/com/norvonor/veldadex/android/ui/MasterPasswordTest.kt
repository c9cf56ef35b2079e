package com.norvonor.veldadex.android.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.backup.PasswordSubject.Password
import app.presenter.AuthenticationPurpose
import app.screens.AddAccountFragment
import app.screens.ChangeMasterPasswordScreen
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

        val optInScreen = Robolectric.buildActivity(CrashlogsOptInActivity::class.java, optIn).setup().get()
        optInScreen.findViewById<Button>(ViewIds.crashlogs_opt_in_view_button_maybe_later).performClick()
        val main = shadowOf(optInScreen).nextStartedActivity
        assertEquals(AddAccountFragment::class.java, main.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
        val mainScreen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, main).setup().get()
        assertNotNull(mainScreen.findViewById<View>(ViewIds.add_account_view))
    }

    @Test
    fun aLaterStartOpensTheLockScreenWhichOnlyTheMasterPasswordUnlocks() {
        createMasterPassword(password)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        idleUntil("screen after the splash") { shadowOf(splash).peekNextStartedActivity() != null }
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        lock.refuse("not the master password")
        lock.unlock(password)
    }

    @Test
    fun aChangedMasterPasswordReplacesTheOldOne() {
        createMasterPassword(password)
        val screen = ChangeMasterPasswordScreen().also { Application.component.inject(it) }
        assertTrue(screen.checkPasswordUseCase.execute(Password(password)).blockingGet())
        screen.changeMasterPasswordUseCase.execute(Password("second master password")).await()

        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
            RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup().get()
        lock.refuse(password)
        lock.unlock("second master password")
    }

    private fun LockScreenActivity.enter(password: String) {
        findViewById<EditText>(ViewIds.password_field).setText(password)
        findViewById<Button>(ViewIds.next_button).performClick()
    }

    private fun LockScreenActivity.refuse(password: String) {
        enter(password)
        idleUntil("answer to a wrong password") { isFinishing || alertMessages().contains(getString(R.string.password_not_correct)) }
        assertFalse("a wrong password unlocked the app", isFinishing)
    }

    private fun LockScreenActivity.unlock(password: String) {
        enter(password)
        idleUntil("unlock") { isFinishing }
    }
}
