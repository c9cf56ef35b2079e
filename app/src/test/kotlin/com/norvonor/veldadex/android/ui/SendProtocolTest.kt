/*
 * Checks the protocols screen. Each test first connects one bank login from a temporary JSON file.
 * It then opens SendProtocolsActivity, waits until the protocol text replaces the placeholder,
 * taps send and waits for the alert asking for a Veldadex ID. The setup runs before every test,
 * and the protocol is expected to hold the app's start line. The second test pauses and resumes
 * the screen before the tap, so sending is checked across that lifecycle step.
 */
package com.norvonor.veldadex.android.ui

import android.view.View
import android.widget.TextView
import app.persistence.queryWithRealm
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The protocol of a bank dialog, sent from the settings: the server's refusal shows. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SendProtocolTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * A new temporary file for each test instance; the After method deletes it.
     */
    private val bankData = File.createTempFile("bankdata", ".json")

    /**
     * The login identifiers in the store, as a set. orEmpty turns a null query result into an
     * empty list, so the set difference below also works before any login exists.
     */
    private fun logins() = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }.orEmpty().toSet()

    @Before
    fun aConnectedBank() {
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "user", "password": "pin",
            "accounts": [{"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "transactions": []}]}]}""")
        // Points the bank connection at the file just written. It must be set before connectBank,
        // and it is cleared after each test.
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("protocol master password")
        // A snapshot taken before connecting. The store may still hold logins from earlier tests,
        // so only an identifier that is new in the difference counts as connected.
        val before = logins()
        val screen = connectBank("Stand-in Test", "Stand-in Test Bank", "user", "pin")
        idleUntil("connected bank") { (logins() - before).isNotEmpty() }
        // The connecting screen is taken fully down before a test opens the protocols screen.
        screen.pause().stop().destroy()
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    @Test
    fun theProtocolOfTheBankDialogIsShownAndItsSendingRefusedWithItsError() {
        val screen = Robolectric.buildActivity(SendProtocolsActivity::class.java, SendProtocolsActivity.createIntent(application)).setup().get()
        val protocol = screen.findViewById<TextView>(R.id.protocols_content)
        val none = application.getString(R.string.no_protocols_available_yet)
        // Waits out both an empty view and the placeholder text, which the screen may show before
        // the protocol arrives.
        idleUntil("the protocol") { protocol.text.isNotBlank() && protocol.text.toString() != none }
        // The protocol text is the failure message, so a mismatch shows what was actually logged.
        assertTrue(protocol.text.toString(), protocol.text.contains("INFO *** APP STARTED ***"))
        screen.findViewById<View>(R.id.sendProtocols).performClick()

        val refusal = application.getString(R.string.to_send_protocol_create_veldadex_id)
        idleUntil("the refusal") { refusal in alertMessages() }
    }

    /** The screen left and shown again (paused, resumed): its sending still reaches the server, whose refusal shows. */
    @Test
    fun theProtocolIsStillSentAfterTheScreenWasLeftAndShownAgain() {
        val controller = Robolectric.buildActivity(SendProtocolsActivity::class.java, SendProtocolsActivity.createIntent(application)).setup()
        val protocol = controller.get().findViewById<TextView>(R.id.protocols_content)
        val none = application.getString(R.string.no_protocols_available_yet)
        idleUntil("the protocol") { protocol.text.isNotBlank() && protocol.text.toString() != none }
        // Paused and resumed before the tap, so the click reaches a screen that has gone through
        // onPause and onResume.
        controller.pause().resume()
        controller.get().findViewById<View>(R.id.sendProtocols).performClick()

        val refusal = application.getString(R.string.to_send_protocol_create_veldadex_id)
        idleUntil("the refusal") { refusal in alertMessages() }
    }
}
