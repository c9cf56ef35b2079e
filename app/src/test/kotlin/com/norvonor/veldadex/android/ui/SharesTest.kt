/*
 * Checks the shares screen of a securities account. The setup writes one login with one account
 * holding two shares to a temporary file, connects it with connectAndFetch and keeps the account's
 * identifier. Both tests pass that identifier to the screen as ACCOUNT_ID_EXTRA. One test waits
 * for both share rows, the total profit and its percentage, then checks one row's text and that
 * the FAB opens GlobalFabMenuActivity. The other test opens the account settings from the toolbar
 * menu and reads the account name.
 */
package com.norvonor.veldadex.android.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.persistence.queryWithRealm
import android.widget.EditText
import app.screens.SharesScreen
import app.util.formatAmount
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.After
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
import java.math.BigDecimal

/** A securities account of a connected bank: its shares, fetched from the bank, on its shares screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SharesTest {
    private val application = RuntimeEnvironment.getApplication()
    private val bankData = File.createTempFile("bankdata", ".json")
    /**
     * Set in the Before method and read by both tests.
     */
    private lateinit var accountId: String

    @Before
    fun aConnectedSecuritiesAccount() {
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "investor", "password": "pin",
            "accounts": [{"id": "9", "productName": "Depot", "ownerName": "A. Tester", "currency": "EUR", "balance": "1400.00",
                "capabilities": ["Balance", "Share"], "transactions": [], "shares": [
                {"name": "Stand-in Industries", "isin": "DE0000000001", "market": "XETRA", "quantity": "10", "price": "120.00",
                 "buyingPrice": "100.00", "priceDate": "2026-12-01", "buyingDate": "2025-01-02"},
                {"name": "Example Mining", "isin": "DE0000000002", "market": "XETRA", "quantity": "5", "price": "40.00",
                 "buyingPrice": "50.00", "priceDate": "2026-12-01", "buyingDate": "2025-03-04"}]}]}]}""")
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("shares master password")
        val loginId = connectAndFetch("investor", "pin")
        // Expects exactly one account under the login: single() throws otherwise, and the !!
        // operators fail if the login or the query result is null.
        accountId = queryWithRealm { loginRepository(it).findById(loginId)!!.accounts.single().identifier }!!
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    @Test
    fun theSharesOfASecuritiesAccountAreListedWithTheirProfit() {
        val intent = VeldadexScreenManager.createIntent(application, SharesScreen::class.java, Bundle().apply { putString("ACCOUNT_ID_EXTRA", accountId) })
        val controller = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val screen = controller.get()

        // Every TextView under the list, whether shown or not. Each share row is expected as one
        // TextView with multi-line text, so the count equals the number of rows.
        fun texts() = allViews(screen.findViewById(R.id.shares_list)).mapNotNull { (it as? TextView)?.text?.toString() }
        idleUntil("the shares") { texts().size == 2 }
        // Expects Example Mining first, although the file lists it second, so the screen orders
        // the rows itself.
        assertTrue(texts().toString(), texts()[0].startsWith("Example Mining") && texts()[1].startsWith("Stand-in Industries"))
        // The total profit is 10 × (120 − 100) = 200 plus 5 × (40 − 50) = −50, which gives 150.
        idleUntil("the profit") { screen.findViewById<TextView>(R.id.shares_profit).text.contains("150") }
        // Its percentage (150 of 1.250) in the number format of the amounts beside it.
        assertEquals("12,00 %", screen.findViewById<TextView>(R.id.shares_percent_profit).text.toString())
        // A row: ISIN, quantity and price, then its value and profit, in the app's amount format.
        fun eur(amount: String) = BigDecimal(amount).formatAmount("EUR")
        // The Example Mining row has a value of 5 × 40 = 200 and a profit of 5 × (40 − 50) = −50.
        // The expected text is built with formatAmount, so it follows the app's currency format.
        assertEquals("Example Mining\nDE0000000002 · 5 × ${eur("40")}\n${eur("200")} (${eur("-50")})", texts()[0])

        // The FAB opens its menu over the screen, which the system pauses.
        screen.findViewById<View>(R.id.open_fab_menu).performClick()
        // Takes started activities one by one until the shadow returns null, and passes if any of
        // them is the FAB menu.
        assertTrue(generateSequence { shadowOf(application).nextStartedActivity }.any { it.component?.className == GlobalFabMenuActivity::class.java.name })
        // Pauses the shares screen, as the system does when the menu activity comes over it.
        controller.pause()
    }

    @Test
    fun theAccountsSettingsOpenFromTheSharesScreensMenu() {
        val intent = VeldadexScreenManager.createIntent(application, SharesScreen::class.java, Bundle().apply { putString("ACCOUNT_ID_EXTRA", accountId) })
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        // The screen's toolbar carries its menu; its settings item is the way to the account's settings (they open
        // beside the shares).
        screen.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.action_settings).performClick()

        // The ?. call yields null while the settings view is absent, and null is not equal to
        // true, so the wait goes on until the field exists and is shown.
        idleUntil("the account's settings") { screen.findViewById<EditText>(R.id.account_settings_name)?.isShown == true }
        // Depot is the productName given in the bank file, so the field shows the account's name
        // as fetched.
        assertEquals("Depot", screen.findViewById<EditText>(R.id.account_settings_name).text.toString())
    }
}
