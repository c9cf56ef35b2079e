package com.norvonor.veldadex.android.ui

import android.os.Looper
import android.widget.EditText
import app.banking.mapping.toBigDecimal
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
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
import java.math.BigDecimal

/** The transactions entered by hand on a cash account. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CashAccountTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("cash master password")
    }

    private fun accounts() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.id to it.aliasName + " " + it.currency } }.orEmpty()

    @Test
    fun anOfflineTransactionIsListedOnItsAccount() {
        executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        idleUntil("cash account") { accounts().isNotEmpty() }
        val accountId = accounts().single().first
        val intent = CreateOfflineTransactionActivity.createIntent(application, accountId, null, false)
        val activity = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount).setText("12.50")
        activity.findViewById<EditText>(ViewIds.create_offline_transaction_view_note).setText("Bakery")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.action_done)
        assertTrue(activity.isFinishing)

        val transactions = {
            queryWithRealm { transactionRepository(it).queryByAccountId(accountId).map { t -> t.note to t.toBigDecimal() } }.orEmpty()
        }
        idleUntil("transaction on the account") { transactions().isNotEmpty() }
        assertEquals(listOf("Bakery" to BigDecimal("-12.50")), transactions())
    }
}
