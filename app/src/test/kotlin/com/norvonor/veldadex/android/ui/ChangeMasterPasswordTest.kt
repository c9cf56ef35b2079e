package com.norvonor.veldadex.android.ui

import app.backup.PasswordSubject.Password
import app.presenter.AuthenticationPurpose
import app.screens.ChangeMasterPasswordScreen
import app.screens.HomeFragment
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.refuse
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.unlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The change of the master password: the old one is checked; the lock screen then takes only the new one, also after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChangeMasterPasswordTest {
    private val password = "first master password"

    @Test
    fun aChangedMasterPasswordReplacesTheOldOneAndOpensTheStoresOnTheNextStart() {
        createMasterPassword(password)
        val screen = ChangeMasterPasswordScreen().also { Application.component.inject(it) }
        assertTrue(screen.checkPasswordUseCase.execute(Password(password)).blockingGet())
        screen.changeMasterPasswordUseCase.execute(Password("second master password")).await()

        val lockController = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent()).setup()
        lockController.get().refuse(password)
        lockController.get().unlock("second master password")
        lockController.pause().stop().destroy()

        restartApp()
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent()).setup().get()
        lock.refuse(password)
        lock.unlock("second master password")
        assertEquals(HomeFragment::class.java, shadowOf(lock).nextStartedActivity.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
    }

    private fun lockIntent() = LockScreenActivity.createIntent(RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)
}
