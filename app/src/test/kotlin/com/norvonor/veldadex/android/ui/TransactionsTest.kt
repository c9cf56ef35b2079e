package com.norvonor.veldadex.android.ui

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import app.persistence.queryWithRealm
import app.presenter.AuthenticationPurpose
import app.screens.TransactionListFragment
import app.transaction.filter.AccountTransactionFilter
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.unlock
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

/** The transactions of the accounts: entered by hand on a cash account, kept on its account, also after a restart of the app. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionsTest {
    private val application = RuntimeEnvironment.getApplication()
    private val password = "transactions master password"

    @Before
    fun firstStart() {
        createMasterPassword(password)
    }

    @Test
    fun anOfflineTransactionIsKeptOnItsCashAccountAlsoAfterARestart() {
        val accountId = cashAccount()
        enterTransaction(accountId, "12.50", "Bakery")
        assertEquals(listOf("Bakery" to BigDecimal("-12.50")), transactions(accountId))
        // Opened again, the transaction shows its note.
        val transactionId = queryWithRealm { transactionRepository(it).queryByAccountId(accountId).single().id }!!
        val editor = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java,
            CreateOfflineTransactionActivity.createIntent(application, accountId, transactionId, false)).setup()
        assertEquals("Bakery", editor.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_note).text.toString())
        editor.pause().stop().destroy()
        // The account's list of this process: the next process's writes reach none of its listeners (they read the store
        // that closed with it).
        Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(application,
            TransactionListFragment::class.java, Bundle().apply { putSerializable("TRANSACTION_FILTER_EXTRA", AccountTransactionFilter(listOf(accountId), true)) })).setup().pause().stop().destroy()

        // The next start: the lock screen opens the store from its file, with the account and its transaction.
        restartApp()
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java,
            LockScreenActivity.createIntent(application, AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()
        lock.get().unlock(password)
        assertEquals(listOf(accountId), accounts())
        assertEquals(listOf("Bakery" to BigDecimal("-12.50")), transactions(accountId))
        // and the new process writes to the store
        lock.pause().stop().destroy()
        enterTransaction(accountId, "3.20", "Kiosk")
    }

    /** A transaction entered on its screen and saved to the account; the screen then leaves the foreground. */
    private fun enterTransaction(accountId: String, amount: String, note: String) {
        val intent = CreateOfflineTransactionActivity.createIntent(application, accountId, null, false)
        val controller = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount).setText(amount)
        activity.findViewById<EditText>(ViewIds.create_offline_transaction_view_note).setText(note)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.action_done)
        assertTrue(activity.isFinishing)
        idleUntil("transaction $note on the account") { transactions(accountId).any { it.first == note } }
        controller.pause().stop().destroy()
    }
}
