package app.screens

import android.view.View
import app.persistence.queryWithRealm
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.openTransaction
import com.norvonor.veldadex.android.ui.transactionSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A bank transaction's details, opened from the transaction list: the note written there is kept, the transaction stays read. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionDetailsTest {
    @Before
    fun start() = firstStartWithABank(TRANSACTIONS)

    private fun notes() = queryWithRealm { transactionRepository(it).findAll().map { t -> t.note } }.orEmpty()

    private fun unread(note: String) = queryWithRealm { transactionRepository(it).findAll().single { t -> t.note == note }.unread }

    @Test
    fun aNoteWrittenInTheDetailsIsThereWhenTheTransactionIsOpenedAgain() {
        val list = transactionSearch().get()
        list.openTransaction("Groceries").setText("For the party")
        @Suppress("DEPRECATION")
        list.onBackPressed()
        idleUntil("list") { list.findViewById<View>(ViewIds.note) == null }
        assertTrue(notes().contains("For the party"))
        // Opened, the transaction is read.
        assertEquals(false, unread("For the party"))

        // The row shows the note in place of the reason.
        assertEquals("For the party", list.openTransaction("For the party").text.toString())
        // The FAB stands at the window's foot, off the toolbar whose menu is tapped next (it stood over the menu).
        val window = list.window.decorView
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 720, 1280)
        val fab = IntArray(2).also { list.findViewById<View>(R.id.open_fab_menu).getLocationInWindow(it) }
        assertTrue("FAB at ${fab[1]}", fab[1] > 640)
        // Marked unread from the menu of its details, the edited transaction stays so.
        shadowOf(list).clickMenuItem(R.id.action_mark_as)
        idleUntil("marked unread") { unread("For the party") == true }
        idleUntil("a moment") { true }
        assertEquals(true, unread("For the party"))
    }

    companion object {
        /** Two bank transactions, one out and one in. */
        const val TRANSACTIONS =
            """{"id": "t1", "date": "2026-12-01", "amount": "-12.50", "reason": "Groceries", "counterparty": "Bakery"},
               {"id": "t2", "date": "2026-12-03", "amount": "40.00", "reason": "Refund", "counterparty": "Employer"}"""
    }
}
