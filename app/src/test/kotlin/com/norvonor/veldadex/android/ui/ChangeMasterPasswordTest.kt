package com.norvonor.veldadex.android.ui

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.presenter.AuthenticationPurpose
import app.screens.ChangeMasterPasswordScreen
import app.screens.HomeFragment
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.exitStatus
import com.norvonor.veldadex.android.refuse
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.unlock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The change of the master password on its screen: the app ends its process, and the lock screen of the next one takes only the new password. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChangeMasterPasswordTest {
    private val password = "first master password"

    @Test
    fun aChangedMasterPasswordReplacesTheOldOneAndOpensTheStoresOnTheNextStart() {
        createMasterPassword(password)
        // on its screen: the current password, the new one twice, saved; the app then ends its process
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(
            RuntimeEnvironment.getApplication(), ChangeMasterPasswordScreen::class.java)).setup()
        screen.get().findViewById<EditText>(ViewIds.currentPasswordField).setText(password)
        screen.get().findViewById<EditText>(ViewIds.new_password).setText("second master password")
        screen.get().findViewById<EditText>(ViewIds.repeat_password).setText("second master password")
        val menu = screen.get().findViewById<Toolbar>(ViewIds.toolbar).menu
        assertEquals(0, exitStatus { menu.performIdentifierAction(R.id.action_save, 0) })
        screen.pause().stop().destroy()

        restartApp()
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent()).setup().get()
        lock.refuse(password)
        lock.unlock("second master password")
        assertEquals(HomeFragment::class.java, shadowOf(lock).nextStartedActivity.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
    }

    private fun lockIntent() = LockScreenActivity.createIntent(RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)
}
