/*
 * Tests a connected bank login's settings screen against bank data written to a temporary JSON
 * file. That file's path is put in the standin.kernel.bankdata system property before the login is
 * connected. Before each test the master password is created and a login named with
 * System.nanoTime is connected; the settings list is then opened and its last row tapped to reach
 * SettingsLoginFragment. One test deletes the login and checks that its account is gone from the
 * store. The other changes the bank's PIN and checks that a wrong PIN leaves the stored one while
 * the right one replaces it. The Realm queries read stored logins, accounts and PINs directly to
 * confirm what the screens did.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.persistence.queryWithRealm
import app.screens.SettingsLoginFragment
import app.screens.openSettings
import app.util.accountRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A connected bank's login settings screen, as the settings list opens it: the login deleted there with its accounts. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginSettingsTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * The file is created once per test instance and deleted after each test, and bank overwrites
     * its whole content on every call.
     */
    private val bankData = File.createTempFile("bankdata", ".json")

    /** A login of its own for each test: the store lives as long as the test class. */
    private val user = "user" + System.nanoTime()

    /**
     * A null query result becomes an empty set, so an unreadable store counts as no logins.
     */
    private fun logins() = queryWithRealm { realm -> loginRepository(realm).findAll().map { it.identifier } }.orEmpty().toSet()

    private fun accountIds() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.identifier } }.orEmpty()

    private fun accountsOf(loginId: String) =
        queryWithRealm { realm -> loginRepository(realm).findById(loginId)?.accounts?.map { it.identifier } }.orEmpty()

    /**
     * Set in aConnectedBank from the result of connectAndFetch, before any test body runs.
     */
    private lateinit var loginId: String

    /** The bank as the stand-in kernel answers for it, with the login's [pin]. */
    private fun bank(pin: String) {
        // The login's password field is the PIN the bank accepts. The login has exactly one
        // account, with id 1, which the deletion test relies on.
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "$user", "password": "$pin",
            "accounts": [{"id": "1", "productName": "Login settings account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "transactions": []}]}]}""")
    }

    @Before
    fun aConnectedBank() {
        bank("pin")
        // The property must be set before connectAndFetch so that the connection reads this file;
        // noBankData clears it after every test.
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("login settings master password")
        loginId = connectAndFetch(user, "pin")
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    /** The login's settings screen, as the settings list opens it: the bank's newest login, its last row, tapped. */
    private fun loginSettings(): ActivityController<Activity> {
        val settings = openSettings()
        val rows = settings.get().findViewById<RecyclerView>(R.id.bank_credentials_list)
        // The rows are counted against the stored logins so that the last row exists before it is
        // tapped.
        idleUntil("the logins' rows") { rows.childCount == logins().size }
        // The last row is taken as the newest login, the one connected for this test.
        rows.getChildAt(rows.childCount - 1).performClick()
        return settings.startedScreen(SettingsLoginFragment::class.java)
    }

    @Test
    fun aLoginDeletedOnItsSettingsScreenIsGoneWithItsAccounts() {
        // The account ids are read before the deletion, because afterwards the login is gone and
        // its accounts can no longer be reached through it.
        val accounts = accountsOf(loginId)
        val screen = loginSettings().get()
        screen.findViewById<View>(R.id.delete_credentials_option).performClick()
        idleUntil("the question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil("deleted login") { loginId !in logins() }
        // Checking that there was one account keeps the check below from passing trivially on an
        // empty list.
        assertEquals(1, accounts.size)
        assertEquals(emptyList<String>(), accountIds().filter { it in accounts })
    }

    private fun storedPin() = queryWithRealm { realm -> loginRepository(realm).findById(loginId)?.password }

    /** The PIN entered on the change-credentials screen and saved with it. */
    private fun Activity.savePin(pin: String) {
        findViewById<EditText>(R.id.pin).setText(pin)
        findViewById<SwitchCompat>(R.id.save_pin_toggle).isChecked = true
        findViewById<View>(R.id.done_button).performClick()
    }

    @Test
    fun aPinChangedAtTheBankIsRefusedWhenWrongAndTakenWhenRight() {
        // From here on the bank expects new pin while the store still holds pin.
        bank("new pin")
        val settings = loginSettings()
        val credentials = settings.get().findViewById<ViewGroup>(R.id.credentials_container)
        idleUntil("the login's credentials") { credentials.childCount > 0 }
        // The last child of the credentials container is tapped to open the PIN entry.
        credentials.getChildAt(credentials.childCount - 1).performClick()
        // The settings list opens the login's screen as a modal one: the credentials come on the same screen.
        val screen = settings.get()
        // The field shows the stored pin once the credentials have loaded, which marks the screen
        // as ready for input.
        idleUntil("the login's PIN") { screen.findViewById<EditText>(R.id.pin)?.text?.toString() == "pin" }

        // The alerts already present are kept so that a new alert can be told apart from old ones.
        val alerts = alertMessages()
        screen.savePin("pin")
        // Saving the old PIN makes the bank refuse it, which shows up as a new alert message, and
        // the stored PIN stays pin.
        idleUntil("the bank's refusal") { (alertMessages() - alerts.toSet()).isNotEmpty() }
        assertEquals("pin", storedPin())

        screen.savePin("new pin")
        val question = application.getString(R.string.change_credentials_dialog_should_update_configuration)
        // A PIN the bank accepts leads to the question of whether to update the configuration, and
        // by then new pin is stored.
        idleUntil("the bank's acceptance") { question in alertMessages() }
        assertEquals("new pin", storedPin())
    }
}
