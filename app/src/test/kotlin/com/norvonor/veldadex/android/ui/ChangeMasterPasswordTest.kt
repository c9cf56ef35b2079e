package com.norvonor.veldadex.android.ui

import app.backup.PasswordSubject.Password
import app.presenter.AuthenticationPurpose
import app.screens.ChangeMasterPasswordScreen
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.refuse
import com.norvonor.veldadex.android.unlock
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The change of the master password: the old one is checked, and the lock screen then takes only the new one. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChangeMasterPasswordTest {
    private val password = "first master password"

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
}
