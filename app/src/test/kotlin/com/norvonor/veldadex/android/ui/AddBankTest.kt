/*
 * Runs the add-bank flow through the app's own screens under Robolectric. Each test first writes
 * its bank data to a temporary JSON file, names that file through a system property and creates
 * the master password. The package's helpers walk the add-account screen, its bank search and the
 * bank's login form, and logins() reads the store to see what a flow saved. Tests take the login
 * ids present before they act and compare only what was added, so logins left by earlier tests of
 * the class don't count. Results are awaited with idleUntil rather than asserted at once.
 */
package com.norvonor.veldadex.android.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.screens.AddAccountFragment
import app.util.accountRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.ui.view.SelectAccountsView
import de.veldadex.util.LocalizedStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A bank added from the account list's add-account screen: searched, its login form filled in, its accounts stored or its refusal shown. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AddBankTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test has its own file, which noBankData
     * deletes.
     */
    private val bankData = File.createTempFile("bankdata", ".json")

    @Before
    fun aBankAndTheFirstStart() {
        // One login whose login id is "user" and password "pin", with one help article and two
        // accounts; the search term, bank name, PINs and product names the tests use have to match
        // these values.
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "user", "password": "pin",
            "helpNews": [{"title": "Resetting your PIN", "link": "https://help.invalid/pin"}],
            "accounts": [{"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "transactions": []},
                         {"id": "2", "productName": "Savings account", "ownerName": "A. Tester", "iban": "DE00100000000000000002",
                          "currency": "EUR", "balance": "2500.00", "transactions": []}]}]}""")
        // The kernel reads its bank data from the file named here; noBankData clears the property
        // again.
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("bank master password")
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    /**
     * Maps each login identifier to the set of its accounts' product names; orEmpty turns a null
     * result into an empty map, so a store without logins still gives a comparable value.
     */
    private fun logins() = queryWithRealm { realm ->
        loginRepository(realm).findAll().associate { it.identifier to it.accounts.map { account -> account.productName }.toSet() }
    }.orEmpty()

    @Test
    fun aBankFoundBySearchIsConnectedAndItsAccountsAreStored() {
        val before = logins().keys
        val form = connectBank("Stand-in Test", "Stand-in Test Bank", "user", "pin")

        // Subtracting the earlier keys leaves only logins added by this test, e.g. none before and
        // one after gives one entry.
        idleUntil("stored login") { (logins() - before).isNotEmpty() }
        // One new login whose accounts carry both product names of the JSON; they are compared as
        // sets, so the order of accounts doesn't matter.
        assertEquals(listOf(setOf("Current account", "Savings account")), (logins() - before).values.toList())

        // With a cash account beside the bank (a second login) the add-account screen is whole: its offline entry is there.
        form.pause().stop()
        executeWithRealm { accountRepository(it).createOfflineAccount("Wallet", "EUR", application.resources) }
        val wallet = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(application,
            AddAccountFragment::class.java, Bundle().apply { putSerializable("WALLET_ACTIVITY_ORIGIN_EXTRA", AddAccountFragment.AddAccountOrigin.HOME) })).setup()
        idleUntil("the offline entry") { allViews(wallet.get().window.decorView).any { (it as? TextView)?.text?.toString() == "offline" } }
    }

    @Test
    fun aSearchWithResultsAfterOneWithoutShowsTheBanksWithoutTheNoResultsLine() {
        val screen = bankSearch().get()
        val search = allViews(screen.window.decorView).filterIsInstance<SearchView>().first()
        val noResults = screen.findViewById<TextView>(R.id.no_results_for_search_text)
        // A term no bank matches, so the no-results line shows first.
        search.setQuery("Zyxwq", false)
        idleUntil("no results") { noResults.isShown }
        search.setQuery("Stand-in", false)
        // Only shown views count, so a row left in the hierarchy but hidden doesn't pass.
        idleUntil("the bank in the results") { allViews(screen.window.decorView).any { it.isShown && (it as? TextView)?.text?.toString() == "Stand-in Test Bank" } }
        // The no-results line from the first search has been hidden once results arrive.
        assertFalse(noResults.isShown)
    }

    @Test
    fun theBanksFoundShowAgainWhenTheSearchComesBackFromAPause() {
        val controller = bankSearch()
        val screen = controller.get()
        allViews(screen.window.decorView).filterIsInstance<SearchView>().first().setQuery("Stand-in", false)
        fun bankShown() = allViews(screen.window.decorView).any { it.isShown && (it as? TextView)?.text?.toString() == "Stand-in Test Bank" }
        idleUntil("the bank in the results") { bankShown() }
        // The same screen pauses and resumes; the results must come back without a new search.
        controller.pause().resume()
        idleUntil("the bank in the results again") { bankShown() }
    }

    @Test
    fun aLoginRefusedByTheBankShowsItsErrorAndTheCorrectedPinConnects() {
        val before = logins().keys
        // "wrong pin" differs from the password in the JSON, so the bank refuses the login.
        val form = connectBank("Stand-in Test", "Stand-in Test Bank", "user", "wrong pin").get()

        idleUntil("the bank's refusal") { "BK_WrongCredentials" in alertMessages() }
        assertEquals(before, logins().keys)

        // Index 1 is the PIN field, the same one connectBank filled; the login id stays as typed.
        loginFields(form)[1].setText("pin")
        form.findViewById<View>(R.id.connect_bank_login_button).performClick()
        idleUntil("stored login") { (logins() - before).isNotEmpty() }
    }

    @Test
    fun aLoginWithoutPinIsRefusedBeforeTheBankIsAsked() {
        val before = logins().keys
        // An empty PIN, which the form refuses before the bank is contacted.
        val form = connectBank("Stand-in Test", "Stand-in Test Bank", "user", "").get()
        // On a phone the form lies over the bank search: as wide as the window, with a background of its own.
        val front = form.supportFragmentManager.fragments.last().requireView()
        assertEquals(form.window.decorView.width, front.width)
        assertNotNull(front.background)

        val error = form.findViewById<TextView>(R.id.connect_bank_error)
        idleUntil("the refusal") { error.isShown && error.text.toString() == application.getString(R.string.connect_bank_empty_credentials) }
        assertEquals(before, logins().keys)
    }

    @Test
    fun theHelpOfABankOpensFromItsLoginFormWithItsInformationAndArticles() {
        val form = connectScreen("Stand-in Test", "Stand-in Test Bank")
        form.get().findViewById<View>(R.id.connect_bank_help).performClick()
        // Takes started activities one by one until the help screen's; first throws if the queue
        // runs out without one.
        val intent = generateSequence { shadowOf(form.get()).nextStartedActivity }
            .first { it.component?.className == AddAccountHelpActivity::class.java.name }
        form.pause().stop()

        val help = Robolectric.buildActivity(AddAccountHelpActivity::class.java, intent).setup().get()
        idleUntil("the help's information") { help.findViewById<TextView>(R.id.main_info).text.isNotBlank() }
        // The bank's help articles, asked for by the bank before any login of it exists.
        idleUntil("the bank's articles") { allViews(help.window.decorView).any { (it as? TextView)?.text?.toString() == "Resetting your PIN" } }
    }

    @Test
    fun theFoundAccountsAllSelectedOfferToUnselectAllAndThenToSelectAll() {
        val screen = connectBank("Stand-in Test", "Stand-in Test Bank", "user", "pin").get()
        // The selection of found accounts appears only after a successful login with the JSON's
        // PIN.
        idleUntil("account selection") { allViews(screen.window.decorView).any { it is SelectAccountsView } }
        val button = screen.findViewById<Button>(R.id.select_accounts_view_selection_button)
        // All found accounts start selected, so the button offers to unselect all; the label is
        // compared with the app's localized string, not a literal.
        idleUntil("the unselect-all label") { button.text.toString() == LocalizedStrings.AddAccountStrings.detectedAccountsUnselectAll() }
        button.performClick()
        // After the click nothing is selected and the same button offers to select all.
        idleUntil("the select-all label") { button.text.toString() == LocalizedStrings.AddAccountStrings.detectedAccountsSelectAll() }
    }
}
