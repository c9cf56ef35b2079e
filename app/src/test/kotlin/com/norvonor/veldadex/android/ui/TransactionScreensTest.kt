package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.offline.RealmWriter
import app.persistence.queryWithRealm
import app.screens.AccountSettingsFragment
import app.screens.HomeFragment
import app.screens.TransactionListFragment
import app.screens.launch
import app.screens.nextStarted
import app.screens.rowShowing
import app.screens.screenOf
import app.transaction.filter.AccountTransactionFilter
import app.util.accountRepository
import app.util.transactionRepository
import app.util.unread
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.ui.view.TransactionListView2.ScreenType
import de.veldadex.ui.widget.swipe.SwipeListener
import de.veldadex.ui.widget.swipe.TransactionAction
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
import java.time.Duration
import java.util.Date

/** The home screen's overview and an account's transaction list, on a cash account with two transactions (a screen tall enough for both rows). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "h1000dp")
class TransactionScreensTest {
    private val application = RuntimeEnvironment.getApplication()
    private val password = "transactions master password"

    @Before
    fun firstStart() {
        createMasterPassword(password)
    }

    /** A cash account with two transactions, stored as the offline transaction screen stores them. */
    private fun cashAccountWithTransactions(): String {
        val accountId = cashAccount()
        queryWithRealm { realm ->
            val account = accountRepository(realm).findById(accountId)!!
            transactionRepository(realm).createTransaction(account, null, BigDecimal("-12.50"), "Bakery", Date(), emptyList(), null)
            transactionRepository(realm).createTransaction(account, null, BigDecimal("40.00"), "Salary", Date(), emptyList(), null)
        }
        idleUntil("transactions") { transactions(accountId).size == 2 }
        return accountId
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenTexts(activity: Activity) = texts(activity.window.decorView)

    /** The unread transactions, as the accounts tab counts them. */
    private fun unreadCount() = queryWithRealm { transactionRepository(it).findAll().unread().size }

    /** The home screen, opened as the app opens it. */
    private fun home() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, HomeFragment::class.java)).setup()

    @Test
    fun theHomeScreenShowsTheCashAccount() {
        cashAccountWithTransactions()
        val home = home().get()

        idleUntil("cash account on the home screen") { screenTexts(home).any { it.contains("Cash") } }
        assertTrue(screenTexts(home).any { it.contains("27,50") })
    }

    @Test
    fun theTransactionsOfAnAccountAreListed() {
        val accountId = cashAccountWithTransactions()
        val arguments = Bundle().apply {
            putSerializable("TRANSACTION_FILTER_EXTRA", AccountTransactionFilter(listOf(accountId), true))
            putSerializable("SCREEN_EXTRA", ScreenType.ACCOUNT_TRANSACTIONS)
        }
        val intent = VeldadexScreenManager.createIntent(application, TransactionListFragment::class.java, arguments)
        val controller = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        val list = controller.get()

        // Both rows with their amounts and notes, under the account's balance.
        idleUntil("transactions in the list") { screenTexts(list).count { it.contains("12,50") || it.contains("40,00") } >= 2 }
        assertTrue(screenTexts(list).any { it.contains("27,50") })
        assertTrue(screenTexts(list).containsAll(listOf("Bakery", "Salary")))
        // An account's own list shows no bank logo, and no unread mark on it.
        assertTrue(allViews(list.window.decorView).none { it.id == R.id.unread_mark && it.isShown })
        // Its menu's settings open the account's settings.
        shadowOf(list).clickMenuItem(R.id.action_settings)
        val settings = nextStarted { screenOf(it) == AccountSettingsFragment::class.java }
        controller.pause()
        assertTrue(launch(settings).findViewById<View>(R.id.account_settings_enabled).isShown)
    }

    @Test
    fun theReadStateFollowsTheRowsToggleAndReadAll() {
        cashAccountWithTransactions()
        // New cash transactions are read.
        assertEquals(0, unreadCount())
        val home = home().get()
        idleUntil("home") { home.findViewById<View>(ViewIds.timeline_home_item_layout) != null }
        // The row of all transactions opens them over the home screen.
        home.findViewById<View>(ViewIds.timeline_home_item_layout).performClick()
        idleUntil("timeline") { home.findViewById<RecyclerView>(ViewIds.transaction_recycler_view) != null }
        val rows = home.findViewById<RecyclerView>(ViewIds.transaction_recycler_view)
        fun toggle(note: String) = (rows.adapter as SwipeListener).onActionClicked(TransactionAction.CHANGE_READ_STATE,
            rows.getChildAdapterPosition(rows.rowShowing(note)))

        toggle("Bakery")
        idleUntil("unread") { unreadCount() == 1 }
        toggle("Bakery")
        idleUntil("read again") { unreadCount() == 0 }
        toggle("Bakery")
        toggle("Salary")
        idleUntil("unread") { unreadCount() != 0 }
        // The store lives as long as the test class: each test's cash account is listed, each with two transactions.
        val unread = unreadCount()!!

        shadowOf(home).clickMenuItem(R.id.action_read_all)
        idleUntil("all read") { unreadCount() == 0 }
    }

    @Test
    fun anAccountRowSwipedLeftShowsItsButtonsAndItsMarkAllReadReadsItsTransactions() {
        val (unread, list, touch) = openTheCashRowsButtons()
        touch(MotionEvent.ACTION_DOWN, list.width - 10f)
        touch(MotionEvent.ACTION_UP, list.width - 10f)
        idleUntil("the row's transactions read") { unreadCount() == unread - 2 }
    }

    @Test
    fun aFingerSlidOverAnOpenRowOntoItsButtonPressesNothing() {
        val (unread, list, touch) = openTheCashRowsButtons()
        // Down on the open row's copy button, a slow slide onto its mark-all-read button, lifted there: a drag, no tap.
        touch(MotionEvent.ACTION_DOWN, list.width - 150f)
        (1..26).forEach { touch(MotionEvent.ACTION_MOVE, list.width - 150f + 5 * it) }
        touch(MotionEvent.ACTION_UP, list.width - 20f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(unread, unreadCount())
    }

    /** A cash account with unread transactions, its row swiped open by a finger; the unread count, the list and the finger. */
    private fun openTheCashRowsButtons(): Triple<Int, RecyclerView, (Int, Float) -> Unit> {
        cashAccountWithTransactions()
        RealmWriter.write { session -> transactionRepository(session).findAll().forEach { it.unread = true; session.update(it) } }
        idleUntil("unread") { unreadCount() != 0 }
        // The store lives as long as the test class: each test's cash account is listed, each with two transactions.
        val unread = unreadCount()!!
        val list = home().get().findViewById<RecyclerView>(R.id.list)
        val y = list.rowShowing("Cash").let { it.top + it.height / 2f }
        // A finger across the row, the list drawn after each step as a screen draws it.
        val frame = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        val down = SystemClock.uptimeMillis()
        val touch = { action: Int, x: Float ->
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.draw(frame)
        }
        touch(MotionEvent.ACTION_DOWN, list.width * 0.85f)
        (1..12).forEach { touch(MotionEvent.ACTION_MOVE, list.width * (0.85f - 0.7f * it / 12)) }
        touch(MotionEvent.ACTION_UP, list.width * 0.15f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        list.draw(frame)
        return Triple(unread, list, touch)
    }
}
