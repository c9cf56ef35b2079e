package app.screens

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The settings screen as the tab bar opens it; a restart is the screen closed and opened again on the same store. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsTest {
    @Before
    fun firstStart() {
        createMasterPassword("settings master password")
    }

    private fun open(): ActivityController<VeldadexScreenManagementActivity> {
        val intent = VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), SettingsFragment::class.java)
        val controller = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        idleUntil("the settings screen") { controller.get().currentScreen is SettingsFragment }
        return controller
    }

    @Test
    fun theAutomaticLockIntervalIsKeptAfterARestart() {
        val first = open()
        first.get().findViewById<View>(R.id.automatic_lock_option).performClick()
        idleUntil("the interval choice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val chosen = dialog.listView.adapter.getItem(3).toString()
        dialog.listView.performItemClick(null, 3, 3)
        val shown = first.get().findViewById<TextView>(R.id.automatic_lock_mode)
        idleUntil("the interval shown") { shown.text.toString() == chosen }
        first.pause().stop().destroy()

        val again = open().get().findViewById<TextView>(R.id.automatic_lock_mode)
        idleUntil("the interval as kept") { again.text.toString() == chosen }
    }

    @Test
    fun backgroundFetchStaysOffWithoutALicence() {
        val first = open()
        first.get().findViewById<SwitchCompat>(R.id.auto_refresh_switch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        first.pause().stop().destroy()

        val again = open().get().findViewById<SwitchCompat>(R.id.auto_refresh_switch)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, again.isChecked)
    }
}
