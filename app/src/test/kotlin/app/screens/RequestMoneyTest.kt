/*
 * Tests the request money screen and the home screen's add-account badge, each starting from
 * firstStartWithABank. The request is reached from the home screen's action menu, which is checked
 * slot by slot on the way. The reason is typed in, and the amount is entered through a dialog. An
 * account is then chosen in a second dialog, which enables sharing. Sharing starts a chooser whose
 * wrapped intent is checked as a plain text payment link.
 */
package app.screens

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.GlobalFabMenuActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Request money: the kernel makes a payment link of the amount, reason and account, and it is shared. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RequestMoneyTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun start() = firstStartWithABank()

    /**
     * The home screen's button opens the menu of its actions, each slot shown with its label as far as there are actions
     * (a slot beyond them would pick an action that isn't there); the request money label opens the request.
     */
    private fun requestFromTheHomeMenu(): android.app.Activity {
        // The home screen's menu button starts the menu activity, which is found among the started
        // intents by its class name and then launched.
        val home = launch(VeldadexScreenManager.createIntent(application, HomeFragment::class.java))
        home.findViewById<View>(R.id.open_fab_menu).performClick()
        val menu = launch(nextStarted { it.component?.className == GlobalFabMenuActivity::class.java.name })
        // Slots and labels pair by position, so slot n goes with label n.
        val slots = listOf(ViewIds.global_fab_1, ViewIds.global_fab_2, ViewIds.global_fab_3, ViewIds.global_fab_4, ViewIds.global_fab_5, ViewIds.global_fab_6)
        val labels = listOf(ViewIds.fab_1_label, ViewIds.fab_2_label, ViewIds.fab_3_label, ViewIds.fab_4_label, ViewIds.fab_5_label, ViewIds.fab_6_label)
        slots.zip(labels).forEach { (slot, label) ->
            val text = menu.findViewById<TextView>(label)
            // A label with no text marks a slot without an action: that slot and its label must
            // both be hidden, while a label with text must show both.
            assertEquals(text.text.isNotEmpty(), menu.findViewById<View>(slot).isShown)
            assertEquals(text.text.isNotEmpty(), text.isShown)
        }
        // This fails unless exactly one label carries the request money text.
        labels.map { menu.findViewById<TextView>(it) }.single { it.text == application.getString(R.string.fab_request_money_label) }.performClick()
        return screenShowing(menu, ViewIds.requested_money_reason)
    }

    /** The home screen's add-account badge counts the logins not yet linked: the connected bank's login is none. */
    @Test
    fun theAddAccountBadgeCountsNoConnectedLogin() {
        val home = launch(VeldadexScreenManager.createIntent(application, HomeFragment::class.java))
        idleUntil("the accounts") { shownTexts(home).contains("Savings") }
        idleUntil("a moment") { true }
        // The badge shows no text at all for zero logins, not a 0.
        assertEquals("", home.findViewById<TextView>(R.id.fab_badge).text.toString())
    }

    @Test
    fun aRequestIsSharedAsAPaymentLinkOfTheChosenAccount() {
        val screen = requestFromTheHomeMenu()
        screen.findViewById<EditText>(ViewIds.requested_money_reason).setText("Concert tickets")
        // The amount field opens a dialog; idling the main looper after its positive button lets
        // the typed 25.00 reach the screen.
        screen.findViewById<android.view.View>(ViewIds.requested_amount_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(ViewIds.amount_edit_text)!!.setText("25.00")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Shared only for a chosen account: the chosen one's link.
        val menu = screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        val share = menu.findItem(R.id.action_share_request_money)
        // Before any account is chosen, the request's share item is present but disabled, and the
        // generic share item is absent.
        assertFalse(share.isEnabled)
        assertEquals(null, menu.findItem(R.id.action_share))
        screen.findViewById<android.view.View>(ViewIds.requested_money_account).performClick()
        val accounts = ShadowDialog.getLatestDialog() as AlertDialog
        // Savings is chosen through the radio button in its row, then confirmed.
        accounts.findViewById<RecyclerView>(ViewIds.elements_list)!!.rowShowing("Savings").findViewById<RadioButton>(ViewIds.radioButton).performClick()
        accounts.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(share.isEnabled)
        // Sharing starts a chooser intent, and the shared intent rides inside it as EXTRA_INTENT.
        shadowOf(screen).clickMenuItem(R.id.action_share_request_money)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val chooser = nextStarted { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val link = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link must carry the amount as typed, a word of the reason and the chosen account's
        // IBAN; on failure the link itself is the message.
        assertTrue(link, link.contains("amount=25.00") && link.contains("Concert") && link.contains("iban=DE02120300000000202051"))
        assertEquals("text/plain", shared.type)
    }
}
