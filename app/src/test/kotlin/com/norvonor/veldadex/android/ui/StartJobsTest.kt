/*
 * Covers the steps after the master password is created: the crash-report opt-in, the automatic
 * lock, fingerprint unlock on the lock screen and changed terms. firstStart runs
 * createMasterPassword and opens the opt-in screen. It clicks the given button, then builds the
 * main screen from the intent the opt-in started; the first two tests run from there. The
 * lock-screen tests build LockScreenActivity directly with the unlock purpose. They set the
 * biometric capability or a stored terms value before building it.
 */
package com.norvonor.veldadex.android.ui

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Button
import app.crypto.prefs.SecurePreferences
import app.presenter.AuthenticationPurpose
import app.screens.SettingsFragment
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.crash.CrashReporter
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The rest of the start: the crash-log choice, the automatic lock after the set interval, fingerprint unlock where the device has it, changed terms. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartJobsTest {
    private val password = "first master password"

    /** The first start up to the accounts; the crash-log choice taken with [choice]. */
    private fun firstStart(choice: Int): ActivityController<VeldadexScreenManagementActivity> {
        // createMasterPassword returns an activity whose next started intent is the opt-in
        // screen's; that intent is taken here and used to build the opt-in screen.
        val optIn = shadowOf(createMasterPassword(password)).nextStartedActivity
        val optInController = Robolectric.buildActivity(CrashlogsOptInActivity::class.java, optIn).setup()
        optInController.get().findViewById<Button>(choice).performClick()
        // The intent that the opt-in screen starts after the click leads to the main screen. The
        // opt-in screen is destroyed before the main screen is built.
        val mainIntent = shadowOf(optInController.get()).nextStartedActivity
        optInController.pause().stop().destroy()
        return Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, mainIntent).setup()
    }

    @Test
    fun sharingCrashReportsIsTheChoiceKept() {
        val main = firstStart(ViewIds.crashlogs_opt_in_view_button_share_crash_reports)
        // The choice is stored in SecurePreferences under SEND_CRASHES_SENTRY. Undefined is the
        // read default, so the assertion fails if nothing was stored.
        assertEquals(CrashReporter.SendChoice.Send.value,
            SecurePreferences(RuntimeEnvironment.getApplication()).getInt("SEND_CRASHES_SENTRY", CrashReporter.SendChoice.Undefined.value))
        // Once the choice is stored, the main screen starts no further activity.
        assertNull(shadowOf(main.get()).peekNextStartedActivity())
    }

    @Test
    fun theAppLocksAfterTheIntervalSetInTheSettings() {
        val main = firstStart(ViewIds.crashlogs_opt_in_view_button_maybe_later)
        val settings = SettingsFragment().also { Application.component.inject(it) }
        // The second of the offered intervals, used as milliseconds below.
        val interval = settings.updateAutomaticLockIntervalUseCase.getIntervals()[1]
        // await blocks until the new interval is stored, and the next line reads it back before
        // the waiting starts.
        settings.updateAutomaticLockIntervalUseCase.execute(interval).await()
        assertEquals(interval, settings.getCurrentAutomaticLockIntervalUseCase.execute().blockingFirst())

        // Sleeps until two seconds before the lock is due. For example, an interval of 60000 gives
        // a sleep of 58000 ms, and no lock screen may have started by then.
        Thread.sleep(interval - 2000)
        assertNull("locked before the interval", shadowOf(main.get()).peekNextStartedActivity())
        // Then polls until the main screen starts an activity, which must be the lock screen.
        idleUntil("lock screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        assertEquals(LockScreenActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLockScreenOffersFingerprintUnlockOnlyOnADeviceWithBiometrics() {
        createMasterPassword(password)
        val biometrics = Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
        // The shadow of the system BiometricManager decides what the lock screen sees; without
        // biometrics, the fingerprint image must stay hidden.
        biometrics.setCanAuthenticate(false)
        val without = lockScreen()
        assertFalse(without.get().findViewById<View>(ViewIds.fingerprint_image).isShown)
        // Stopped before the second lock screen is built.
        without.pause().stop()

        biometrics.setCanAuthenticate(true)
        val with = lockScreen().get()
        assertTrue(with.findViewById<View>(ViewIds.fingerprint_image).isShown)
        // Showing the fingerprint option must not also turn fingerprint unlock on.
        assertFalse("fingerprint unlock switched itself on", with.fingerprintStateUseCase.isFingerprintEnabled())
    }

    private fun lockScreen() = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
        RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()

    @Test
    fun termsAcceptedInAnEarlierVersionLeadFromTheLockScreenToTheChangedTerms() {
        // The intent queued after the password was created is read and dropped; this test builds
        // the lock screen itself.
        shadowOf(createMasterPassword(password)).nextStartedActivity
        // Stores the accepted terms value under TERMS_AND_CONDITIONS before the lock screen is
        // built.
        SecurePreferences(RuntimeEnvironment.getApplication()).edit().putString("TERMS_AND_CONDITIONS", "5").commit()
        val lockController = lockScreen()
        // Expected as the first activity the lock screen starts, straight after its setup.
        val terms = shadowOf(lockController.get()).nextStartedActivity
        assertEquals(ChangedTermsActivity::class.java.name, terms.component!!.className)
        lockController.pause().stop()

        val screen = Robolectric.buildActivity(ChangedTermsActivity::class.java, terms).setup().get()
        idleUntil("changed terms") { screen.findViewById<View>(ViewIds.changed_terms_view).isShown }
    }
}
