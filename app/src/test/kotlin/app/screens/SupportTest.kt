/*
 * Robolectric tests of the support ticket screen. In the first, a ticket with a subject and a
 * message is sent and the test waits for the error alert. In the second, a bank-data file for one
 * login with help news is written and named in a system property, and the app connects with that
 * login. The test then picks the login's account in the ticket's account filter and checks that a
 * help link opens a web view screen. firstStart runs before each test, and the property and the
 * file are removed in a finally block even if a step fails.
 */
package app.screens

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.WebViewActivity
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.connectAndFetch
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Support: a ticket goes to the support server stand-in, which refuses it, and the screen says so; a ticket for an account
 * of a bank with help news opens the bank's help links, each opening its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SupportTest {
    /**
     * The application of Robolectric's runtime, used for intents and string lookups.
     */
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: Picasso's provider is registered and a master password is created.
     */
    @Before
    fun firstStart() {
        // As the app's manifest does on a device: Picasso's provider gives it the application.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java,
            "com.norvonor.veldadex.android.com.squareup.picasso")
        createMasterPassword("support master password")
    }

    /**
     * Builds a screen management activity that shows the given screen, runs it through setup and
     * returns the activity.
     */
    private fun open(screen: Class<out BaseScreen<*>>) = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, screen)).setup().get()

    @Test
    fun aRefusedSupportTicketShowsTheError() {
        val screen = open(SupportTicketFragment::class.java)
        screen.findViewById<EditText>(ViewIds.create_support_ticket_subject).setText("Balance")
        screen.findViewById<EditText>(ViewIds.create_support_ticket_message_content).setText("The balance looks wrong.")
        // Both fields are filled before the send button is clicked.
        screen.findViewById<android.view.View>(ViewIds.create_support_ticket_button_send_request).performClick()

        val error = application.getString(R.string.report_sending_error_no_subject_or_description_text)
        // Waits until an alert shows the sending error's text.
        idleUntil("the refusal") { alertMessages().contains(error) }
    }

    @Test
    fun aTicketForABankWithHelpNewsOpensTheBanksHelpLinks() {
        val bankData = File.createTempFile("bankdata", ".json")
        // One login with two help news entries and one EUR account; its loginID and password are
        // the ones connectAndFetch uses below.
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "helped", "password": "pin",
            "helpNews": [{"title": "Resetting the PIN", "link": "https://help.invalid/pin"}, {"title": "A blocked card", "link": "https://help.invalid/card"}],
            "accounts": [{"id": "1", "productName": "Current account", "ownerName": "A. Tester", "currency": "EUR", "balance": "10.00",
                "capabilities": ["Balance", "Transaction"], "transactions": []}]}]}""")
        // The bank data is found through this property, which is cleared in the finally block so
        // other tests do not read it.
        System.setProperty("standin.kernel.bankdata", bankData.path)
        try {
            // Connects with that login and fetches its accounts, so the account filter has the
            // account to list.
            connectAndFetch("helped", "pin")
            val ticket = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
                VeldadexScreenManager.createIntent(application, SupportTicketFragment::class.java)).setup()
            // Empties the queue of started activities, so the help links activity is the first one
            // started after the filter is applied.
            while (shadowOf(application).nextStartedActivity != null) Unit
            ticket.get().findViewById<View>(ViewIds.create_support_ticket_accounts_layout).performClick()
            // The account filter opens in the same screen and hands its selection back to the ticket.
            idleUntil("the account filter") { ticket.get().findViewById<View>(R.id.filter_accounts_list) != null }
            ticket.get().findViewById<RecyclerView>(R.id.filter_accounts_list).tapRow("Current account")
            // Applying the filter with the account picked leads to the bank's help links.
            ticket.get().findViewById<View>(R.id.filter_accounts_button_apply_filters).performClick()

            // The activity that lists the help links.
            val helpLinks = ticket.next()
            val links = helpLinks.get().findViewById<RecyclerView>(ViewIds.list_view)
            // The first entry's title has to be shown in the list.
            links.rowShowing("Resetting the PIN")
            // A tap on the second entry opens its page.
            links.tapRow("A blocked card")
            // The tap opens the web page screen, with the web view that the page loads into.
            val page = helpLinks.next().get()
            assertTrue(page is WebViewActivity)
            // Exactly one WebView is in the page's view tree.
            assertEquals(1, allViews(page.window.decorView).filterIsInstance<WebView>().size)
        } finally {
            System.clearProperty("standin.kernel.bankdata")
            // The property is cleared before the temporary file is deleted.
            bankData.delete()
        }
    }
}
