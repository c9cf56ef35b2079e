package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.util.LocalizedStrings.EmailValidationStrings
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The profile's e-mail: a malformed address is refused on the screen; a good one goes to the licence server stand-in, which refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProfileTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("profile master password")
    }

    /** The texts of the dialogs on screen. */
    private fun dialogTexts(): List<String> {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }
    }

    /** Each alert on screen answered with its positive button, until no more come (the start's licence registration is refused too). */
    private fun answerAlerts() {
        repeat(20) {
            idleUntil("alerts") { true }
            val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
            shown.forEach {
                when (it) {
                    is androidx.appcompat.app.AlertDialog -> it.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: it.dismiss()
                    is android.app.AlertDialog -> it.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick() ?: it.dismiss()
                    else -> it.dismiss()
                }
            }
            Thread.sleep(100)
        }
    }

    private fun Activity.submitEmail(address: String) {
        findViewById<EditText>(R.id.edit_email_input).setText(address)
        findViewById<EditText>(R.id.edit_email_verification_input).setText(address)
        shadowOf(this).clickMenuItem(R.id.action_save)
    }

    @Test
    fun aMalformedAddressIsRefusedAndTheServerRefusesAGoodOne() {
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, EditEmailFragment::class.java)).setup().get()
        idleUntil("e-mail fields") { screen.findViewById<EditText>(R.id.edit_email_input) != null }
        answerAlerts()

        screen.submitEmail("anna.example.org")
        idleUntil("refusal of the address") { dialogTexts().contains(EmailValidationStrings.failedErrorAlertMessage()) }
        answerAlerts()
        assertTrue(dialogTexts().isEmpty())

        screen.submitEmail("anna@example.org")
        val noConnection = application.getString(R.string.No_Connection_Error_Text)
        idleUntil("the server's refusal") { dialogTexts().any { it.startsWith(noConnection) } }
    }
}
