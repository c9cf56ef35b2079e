package app.screens

import android.widget.EditText
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Support: a ticket goes to the support server stand-in, which refuses it, and the screen says so. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SupportTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        // As the app's manifest does on a device: Picasso's provider gives it the application.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java,
            "com.norvonor.veldadex.android.com.squareup.picasso")
        createMasterPassword("support master password")
    }

    private fun open(screen: Class<out BaseScreen<*>>) = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, screen)).setup().get()

    @Test
    fun aRefusedSupportTicketShowsTheError() {
        val screen = open(SupportTicketFragment::class.java)
        screen.findViewById<EditText>(ViewIds.create_support_ticket_subject).setText("Balance")
        screen.findViewById<EditText>(ViewIds.create_support_ticket_message_content).setText("The balance looks wrong.")
        screen.findViewById<android.view.View>(ViewIds.create_support_ticket_button_send_request).performClick()

        val error = application.getString(R.string.report_sending_error_no_subject_or_description_text)
        idleUntil("the refusal") { alertMessages().contains(error) }
    }
}
