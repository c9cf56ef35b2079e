/*
 * Creates three cash accounts before the test, then opens the filter screen from an intent that
 * carries an empty account filter. The test unpicks one account, applies the filter and reads the
 * resulting filter from the screen's result intent. Account names lead both to rows in the list
 * and to ids in the store, so the expected ids come from accountIds().
 */
package com.norvonor.veldadex.android.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.screens.FilterAccountsFragment
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.asAccountFilter
import app.util.accountRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account filter, opened as the transaction list opens it: an account taken out of the selection is left out of the filter it returns. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FilterAccountsTest {
    private val application = RuntimeEnvironment.getApplication()

    /**
     * Maps the alias name of each active account to its identifier; the map is keyed by name, so
     * the three names must stay distinct.
     */
    private fun accountIds() = queryWithRealm { realm -> accountRepository(realm).findActiveAccounts().associate { it.aliasName to it.identifier } }.orEmpty()

    @Before
    fun threeCashAccounts() {
        createMasterPassword("filter master password")
        listOf("Wallet" to "EUR", "Jar" to "EUR", "Travel" to "USD").forEach { (name, currency) ->
            executeWithRealm { accountRepository(it).createOfflineAccount(name, currency, application.resources) }
        }
        // Waits for exactly three active accounts before any screen opens.
        idleUntil("three cash accounts") { accountIds().size == 3 }
    }

    @Test
    fun anAccountTakenOutOfTheSelectionIsLeftOutOfTheFilter() {
        val intent = VeldadexScreenManager.createIntent(application, FilterAccountsFragment::class.java, Bundle().apply {
            // An empty AccountTransactionFilter, so every account starts selected and the click on
            // Wallet takes it out.
            putSerializable("FILTER_REQUEST_MODEL_EXTRA", AccountTransactionFilter())
            putBoolean("WITH_TRANSACTION_INCAPABLE_ACCOUNTS", true)
        })
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.filter_accounts_list)
        // Only rows currently attached to the list are searched.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.filter_account_name)?.text?.toString() == name }
        idleUntil("accounts to filter") { row("Wallet") != null }

        row("Wallet")!!.performClick()
        screen.findViewById<Button>(R.id.filter_accounts_button_apply_filters).performClick()

        // Applying ends the screen, and its result is read only then.
        idleUntil("the filter") { screen.isFinishing }
        val filter = shadowOf(screen).resultIntent.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
        val ids = accountIds()
        // Wallet was taken out; Jar and Travel stay, Travel despite its USD. The ids are compared
        // as sets, so order doesn't count.
        assertEquals(setOf(ids["Jar"], ids["Travel"]), filter.asAccountFilter()!!.accountIds.toSet())
    }
}
