package com.norvonor.veldadex.android.ui

import android.widget.Button
import android.widget.EditText
import app.persistence.queryWithRealm
import app.screens.AddCashAccountScreen
import app.util.accountRepository
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Cash accounts, added on their screen after the first start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CashAccountTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        openStore("cash master password")
    }

    private fun accounts() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.id to it.aliasName + " " + it.currency } }.orEmpty()

    @Test
    fun aCashAccountAddedOnItsScreenIsInTheAccountList() {
        val intent = VeldadexScreenManager.createIntent(application, AddCashAccountScreen::class.java)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(ViewIds.add_cash_account_name_field).setText("Wallet")
        screen.findViewById<Button>(ViewIds.add_cash_account_button).performClick()

        idleUntil("cash account") { accounts().isNotEmpty() }
        assertEquals(listOf("Wallet EUR"), accounts().map { it.second })
    }
}
