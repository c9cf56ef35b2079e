package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.persistence.queryWithRealm
import app.screens.AddAccountFragment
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
    private val bankData = File.createTempFile("bankdata", ".json")

    @Before
    fun aBankAndTheFirstStart() {
        bankData.writeText("""{"logins": [{"bankID": "10000000", "bankName": "Stand-in Test Bank", "loginID": "user", "password": "pin",
            "accounts": [{"id": "1", "productName": "Current account", "ownerName": "A. Tester", "iban": "DE00100000000000000001",
                          "currency": "EUR", "balance": "100.00", "transactions": []},
                         {"id": "2", "productName": "Savings account", "ownerName": "A. Tester", "iban": "DE00100000000000000002",
                          "currency": "EUR", "balance": "2500.00", "transactions": []}]}]}""")
        System.setProperty("standin.kernel.bankdata", bankData.path)
        createMasterPassword("bank master password")
    }

    @After
    fun noBankData() {
        System.clearProperty("standin.kernel.bankdata")
        bankData.delete()
    }

    private fun logins() = queryWithRealm { realm ->
        loginRepository(realm).findAll().associate { it.identifier to it.accounts.map { account -> account.productName }.toSet() }
    }.orEmpty()

    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The bank's login form, reached as a user reaches it: the add-account screen's search, a search term, the bank. */
    private fun connectScreen(searchTerm: String, bankName: String): Activity {
        val intent = VeldadexScreenManager.createIntent(application, AddAccountFragment::class.java,
            Bundle().apply { putSerializable("WALLET_ACTIVITY_ORIGIN_EXTRA", AddAccountFragment.AddAccountOrigin.HOME) })
        val wallet = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        idleUntil("wallet") { true }
        shadowOf(wallet.get()).clickMenuItem(R.id.action_search)
        val next = shadowOf(wallet.get()).nextStartedActivity
        wallet.pause().stop()
        val screen = Robolectric.buildActivity(VeldadexScreenModalActivity::class.java, next).setup().get()
        idleUntil("search field") { all(screen.window.decorView).any { it is SearchView } }
        all(screen.window.decorView).filterIsInstance<SearchView>().first().setQuery(searchTerm, false)

        fun bank() = all(screen.window.decorView).filter { it.parent is RecyclerView }
            .firstOrNull { item -> all(item).any { (it as? TextView)?.text?.toString() == bankName } }
        idleUntil("bank in the search results") { bank() != null }
        bank()!!.performClick()
        idleUntil("login form") { screen.findViewById<View>(R.id.connect_bank_login_button) != null }
        return screen
    }

    private fun fields(screen: Activity) = all(screen.findViewById(R.id.connect_bank_fields)).filterIsInstance<EditText>()

    @Test
    fun aBankFoundBySearchIsConnectedAndItsAccountsAreStored() {
        val before = logins().keys
        val screen = connectScreen("Stand-in Test", "Stand-in Test Bank")
        fields(screen)[0].setText("user")
        fields(screen)[1].setText("pin")
        screen.findViewById<View>(R.id.connect_bank_login_button).performClick()

        idleUntil("stored login") { (logins() - before).isNotEmpty() }
        assertEquals(listOf(setOf("Current account", "Savings account")), (logins() - before).values.toList())
    }

    @Test
    fun aLoginRefusedByTheBankShowsItsError() {
        val before = logins().keys
        val screen = connectScreen("Stand-in Test", "Stand-in Test Bank")
        fields(screen)[0].setText("user")
        fields(screen)[1].setText("wrong pin")
        screen.findViewById<View>(R.id.connect_bank_login_button).performClick()

        idleUntil("the bank's refusal") { alertMessages().isNotEmpty() }
        assertEquals(before, logins().keys)
    }
}
