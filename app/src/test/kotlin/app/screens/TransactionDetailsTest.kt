package app.screens

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.persistence.queryWithRealm
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.allViews
import com.norvonor.veldadex.android.ui.openTransaction
import com.norvonor.veldadex.android.ui.shownTexts
import com.norvonor.veldadex.android.ui.transactionSearch
import de.veldadex.ui.widget.edittag.EditTag
import de.veldadex.ui.widget.edittag.TagItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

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
        // Marked unread from the menu of its details, the edited transaction stays so; the entry says what it marks.
        val menuTitles = { allViews(list.window.decorView).filterIsInstance<Toolbar>().map { it.menu.findItem(R.id.action_mark_as)?.title.toString() } }
        idleUntil("entry marks unread") { "Mark as unread" in menuTitles() }
        shadowOf(list).clickMenuItem(R.id.action_mark_as)
        idleUntil("marked unread") { unread("For the party") == true && "Mark as read" in menuTitles() }
        idleUntil("a moment") { true }
        assertEquals(true, unread("For the party"))
    }

    @Test
    fun theTagEditorsDoneClosesItOnceAndKeepsTheNoteTypedBefore() {
        val list = transactionSearch().get()
        list.openTransaction("Refund").setText("Team salary")
        shadowOf(list).clickMenuItem(R.id.action_tag)
        idleUntil("tag editor") { list.findViewById<View>(ViewIds.edit_transaction_tags_edittag) != null }
        val input = list.findViewById<EditTag>(ViewIds.edit_transaction_tags_edittag).findViewWithTag<EditText>(TagItemType.ITEM_EDIT_TEXT)
        input.setText("Sport")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(list).clickMenuItem(R.id.action_done)
        idleUntil("tag editor closed") { list.findViewById<View>(ViewIds.edit_transaction_tags_edittag) == null }
        val application = list.application
        idleUntil("details' title") { shownTexts(list).contains(application.getString(R.string.activity_transaction_details_title_received)) }
        assertFalse(shownTexts(list).contains(application.getString(R.string.edit_tags_title)))
        // The details, laid out again after the tags' save, show the note.
        list.findViewById<RecyclerView>(ViewIds.transaction_fields).run {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 4000)
        }
        assertEquals("Team salary", list.findViewById<EditText>(ViewIds.note).text.toString())
        // The tags row opens the tag editor again.
        list.shownRow(ViewIds.tag_container).performClick()
        idleUntil("tag editor from the tags row") { list.findViewById<View>(ViewIds.edit_transaction_tags_edittag) != null }
        shadowOf(list).clickMenuItem(R.id.action_done)
        idleUntil("tag editor closed again") { list.findViewById<View>(ViewIds.edit_transaction_tags_edittag) == null }
        // One back leaves the details for the list; the note is stored.
        @Suppress("DEPRECATION")
        list.onBackPressed()
        idleUntil("list") { list.findViewById<View>(ViewIds.note) == null }
        assertTrue(notes().contains("Team salary"))
    }

    @Test
    fun aCategoryPickedInTheDetailsClosesThePickerOnce() {
        openCategoryManagement().apply { get().addCategory("Travel") }.pause().stop().destroy()
        val search = transactionSearch()
        val list = search.get()
        list.openTransaction("Refund")
        shadowOf(list).clickMenuItem(R.id.action_category)
        idleUntil("picker") { list.findViewById<View>(ViewIds.category_tree_list) != null }
        list.findViewById<RecyclerView>(ViewIds.category_tree_list).tapRow("Travel")
        idleUntil("details with the category") { list.findViewById<View>(ViewIds.category_tree_list) == null && shownTexts(list).contains("Travel") }
        // A tab resets the screens (a picker closed twice was put back by the reset, which threw "Fragment already added")
        search.newIntent(VeldadexScreenManager.createIntent(list.application, HomeFragment::class.java))
        idleUntil("home") { list.findViewById<View>(ViewIds.transaction_fields) == null }
        assertTrue((list as FragmentActivity).supportFragmentManager.fragments.none { it is CategorySelectionScreen })
    }

    /** The category row's edit button opens the edit screen of the transaction's category (it opened the picker). */
    @Test
    fun theCategorysEditButtonOpensItsEditScreenWhereARenameIsSaved() {
        openCategoryManagement().apply { get().addCategory("Allotment") }.pause().stop().destroy()
        val list = transactionSearch().get()
        list.openTransaction("Refund")
        shadowOf(list).clickMenuItem(R.id.action_category)
        idleUntil("picker") { list.findViewById<View>(ViewIds.category_tree_list) != null }
        list.findViewById<RecyclerView>(ViewIds.category_tree_list).tapRow("Allotment")
        idleUntil("details with the category") { list.findViewById<View>(ViewIds.category_tree_list) == null && shownTexts(list).contains("Allotment") }
        allViews(list.window.decorView).single { it.id == ViewIds.edit_category && it.isShown }.performClick()
        list.shown<View>(ViewIds.category_name_layout_holder).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Allotment plot")
        idleUntil("new name in the edit screen") { shownTexts(list).contains("Allotment plot") }
        shadowOf(list).clickMenuItem(R.id.menu_save_category_details)
        idleUntil("edit screen closed, the category renamed") { list.findViewById<View>(ViewIds.category_name_layout_holder) == null && categoryNames().contains("Allotment plot") }
    }

    /** An incoming transaction's counterparty is captioned sender (it was captioned receiver). */
    @Test
    fun anIncomingTransactionsCounterpartyIsCaptionedSender() {
        val list = transactionSearch().get()
        list.openTransaction("Refund")
        assertTrue(shownTexts(list).contains(list.getString(R.string.transaction_type_sender_caption).uppercase()))
    }

    /** The details' row that shows the view [id]. */
    private fun android.app.Activity.shownRow(id: Int): View =
        generateSequence(allViews(window.decorView).single { it.id == id && it.isShown }) { it.parent as View }.first { it.id == ViewIds.transaction_field_holder }

    companion object {
        /** Two bank transactions, one out and one in. */
        const val TRANSACTIONS =
            """{"id": "t1", "date": "2026-12-01", "amount": "-12.50", "reason": "Groceries", "counterparty": "Bakery"},
               {"id": "t2", "date": "2026-12-03", "amount": "40.00", "reason": "Refund", "counterparty": "Employer"}"""
    }
}
