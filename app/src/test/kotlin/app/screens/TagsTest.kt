/*
 * Robolectric tests of tags, run on a cash account that firstStart creates when the store has
 * none. Transactions come either from the offline transaction screen, through createTransaction
 * and its tags screen, or straight from the repository through tagged. Each test acts on screens
 * and then reads the store through tagNames or tagsOf until the expected names appear. Tag
 * management is driven through its swipe actions: swipe calls the adapter's action for a row,
 * rename fills and confirms the dialog that action opens, and edit mode plus the menu delete a
 * selected tag.
 */
package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.tagRepository
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateOfflineTransactionActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.accounts
import com.norvonor.veldadex.android.ui.shownTexts
import de.veldadex.ui.view.TagManagementView
import de.veldadex.ui.widget.edittag.EditTag
import de.veldadex.ui.widget.edittag.TagItemType
import de.veldadex.ui.widget.swipe.TagManagementSwipeCallback.TagManagementSwipeAction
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
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.util.Date

/** Tags: entered for a transaction on its tags screen; counted, listed, renamed, merged and deleted on tag management, as settings opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TagsTest {
    /**
     * The application of Robolectric's runtime, used for intents, resources and strings.
     */
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("tags master password")
        // The account is created only when the store has none, so a store that already holds one
        // does not get a second.
        if (accounts().isEmpty()) executeWithRealm { accountRepository(it).createOfflineAccount("Cash", "EUR", application.resources) }
        // Waits until the account can be read back, since every test relies on accounts().first().
        idleUntil("cash account") { accounts().isNotEmpty() }
    }

    /**
     * The names of the tags found by findAllManual, or an empty list when the query returns null.
     */
    private fun tagNames() = queryWithRealm { realm -> tagRepository(realm).findAllManual().map { it.name } }.orEmpty()

    /**
     * One entry per transaction of the account whose transfer reason equals note, each entry that
     * transaction's tag names.
     */
    private fun tagsOf(note: String, accountId: String) = queryWithRealm { realm ->
        transactionRepository(realm).queryByAccountId(accountId).filter { it.transferReason == note }.map { t -> t.tags.map { it.name } }
    }.orEmpty()

    /** A transaction of the cash account with [tags], stored the way the offline transaction screen stores one. */
    private fun tagged(vararg tags: String) = executeWithRealm { realm ->
        transactionRepository(realm).createTransaction(accountRepository(realm).findAll().first(), null, BigDecimal("4.00"), "Tagged", Date(), tags.toList(), null)
    }

    /**
     * The controller of a screen management activity that shows tag management after setup.
     */
    private fun tagManagement() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, TagManagementFragment::class.java)).setup()

    /**
     * The same, when a test needs only the activity.
     */
    private fun openTagManagement() = tagManagement().get()

    /** The row of tag management that shows [tag]. */
    private fun Activity.row(tag: String) = findViewById<RecyclerView>(ViewIds.tag_management_list).rowShowing("#$tag")

    /**
     * Acts as the swipe would, calling the adapter's action for the tag's row directly.
     */
    private fun Activity.swipe(tag: String, action: TagManagementSwipeAction) {
        val list = findViewById<RecyclerView>(ViewIds.tag_management_list)
        val adapter = list.adapter as TagManagementView.TagsAdapter
        // Waits until the adapter lists the tag; the search for the row's index below depends on
        // it.
        idleUntil("tag $tag listed") { adapter.tags.any { it.name == tag } }
        // The list's first row is its header.
        adapter.onActionClicked(action, 1 + adapter.tags.indexOfFirst { it.name == tag })
    }

    /**
     * Saves a transaction of [account] with [amount] and [note] from the offline transaction screen; its tags
     * screen's editor enters [tag], then [tagging] acts on the editor and its input before Done.
     */
    private fun createTransaction(account: String, amount: String, note: String, tag: String, tagging: (EditTag, EditText) -> Unit = { _, _ -> }) {
        // The screen opens for the account's id passed in, with null and false as its other
        // arguments.
        val creation = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java,
            CreateOfflineTransactionActivity.createIntent(application, account, null, false)).setup()
        creation.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount).setText(amount)
        creation.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_note).setText(note)
        // The tags row opens the transaction's tags screen as a separate activity.
        creation.get().findViewById<View>(ViewIds.create_offline_transaction_view_tags_layout).performClick()
        val tags = creation.next()
        val editTag = tags.get().findViewById<EditTag>(ViewIds.edit_transaction_tags_edittag)
        // The editor's input field is the child whose view tag is ITEM_EDIT_TEXT.
        val input = editTag.findViewWithTag<EditText>(TagItemType.ITEM_EDIT_TEXT)
        input.setText(tag)
        // The Done action turns the typed text into a tag in the editor.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Runs after the tag is entered and before Done, so a caller can still change the editor.
        tagging(editTag, input)
        shadowOf(tags.get()).clickMenuItem(R.id.action_done)
        // Returns to the creation screen with the tags screen's result before the transaction is
        // saved.
        creation.back(tags)
        shadowOf(creation.get()).clickMenuItem(R.id.action_done)
    }

    @Test
    fun aNewTransactionGetsTheTagEnteredOnItsTagsScreen() {
        val account = accounts().first()
        createTransaction(account, "86.00", "Hotel", "holiday")

        // One transaction with the note, carrying one tag, holiday.
        idleUntil("tagged transaction") { tagsOf("Hotel", account) == listOf(listOf("holiday")) }
    }

    @Test
    fun aTagDeletedWithTheDeleteKeyIsNotSaved() {
        val account = accounts().first()
        createTransaction(account, "5.00", "Snack", "food") { editTag, input ->
            // The first delete marks the tag; a tap on it unmarks it; the next delete removes it.
            input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            editTag.findViewWithTag<View>(TagItemType.ITEM_TAG).performClick()
            input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
        // One transaction with the note and an empty tag list, so the marked-then-deleted tag was
        // not saved.
        idleUntil("transaction without tags") { tagsOf("Snack", account) == listOf(emptyList<String>()) }
    }

    @Test
    fun aTagCountsItsTransactionsAndItsRowOpensThem() {
        tagged("coffee")
        val screen = tagManagement()
        // Exactly one transaction carries the tag, so the count reads "1 transaction".
        assertEquals("1 transaction", screen.get().row("coffee").findViewById<TextView>(ViewIds.tagged_count).text.toString())
        screen.get().row("coffee").findViewById<View>(ViewIds.manual_tag_item_layout).performClick()
        // The tag row opens a list of its transactions in a new activity.
        val list = screen.next().get()
        // The transaction made by tagged has the note "Tagged".
        idleUntil("the tag's transaction listed") { shownTexts(list).contains("Tagged") }
    }

    /**
     * Renames through the swipe action: the dialog it opens has an input with id R.id.input and a
     * positive button.
     */
    private fun Activity.rename(tag: String, name: String) {
        swipe(tag, TagManagementSwipeAction.TAG_RENAME)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aTagIsRenamedFromItsSwipeAction() {
        // One transaction carries both tags.
        tagged("work", "sport")
        val screen = openTagManagement()
        // The tag's name has its room before its count (it was laid out at no width)
        assertTrue(screen.row("work").findViewById<View>(ViewIds.manual_tag_item_bubble_layout).width > 0)
        screen.rename("work", "office")
        // The new name is stored in place of the old one, and the other tag is untouched.
        idleUntil("renamed tag") { tagNames().containsAll(listOf("office", "sport")) && "work" !in tagNames() }
    }

    @Test
    fun anEmptyNameIsRefusedAndTheNameOfAnotherTagMergesIntoItOnceConfirmed() {
        tagged("cinema")
        tagged("film")
        val screen = openTagManagement()
        // An empty name is expected to be refused with the empty-name alert.
        screen.rename("cinema", "")
        idleUntil("empty name refused") { alertMessages().contains(application.getString(R.string.empty_name_error_message)) }
        // The refused rename changed neither tag.
        assertTrue(tagNames().containsAll(listOf("cinema", "film")))

        // The new name is "#Film", yet the question names "#film": the name loses its case before
        // it is compared with the other tag.
        screen.rename("cinema", "#Film")
        val question = application.getString(R.string.tag_already_exists_message, "#film", "#cinema")
        var merge: AlertDialog? = null
        idleUntil("merge question") {
            // The latest dialog is not always the question, since earlier dialogs are recorded
            // too, so the shown dialogs are searched for the one with this exact message.
            merge = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == question }
            merge != null
        }
        // Nothing is merged until the question is answered.
        assertTrue(tagNames().containsAll(listOf("cinema", "film")))
        merge!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the merge only film is left. Both "Tagged" transactions, one made per tag above,
        // then carry film alone.
        idleUntil("merged tags") { "film" in tagNames() && "cinema" !in tagNames() }
        // The transaction of the merged tag has the tag it was merged into.
        assertEquals(2, tagsOf("Tagged", accounts().first()).count { it == listOf("film") })
    }

    @Test
    fun aNameOfOnlyHashesIsRefusedLikeAnEmptyOne() {
        tagged("museum")
        val screen = openTagManagement()
        // A name of just "#" is treated like an empty name.
        screen.rename("museum", "#")
        idleUntil("hash-only name refused") { alertMessages().contains(application.getString(R.string.empty_name_error_message)) }
        // The refused name left the tag as it was.
        assertTrue("museum" in tagNames())
    }

    @Test
    fun aTagIsDeletedFromItsSwipeAction() {
        tagged("garden", "music")
        val screen = openTagManagement()
        // Deletes music through its swipe action; garden, on the same transaction, stays.
        screen.swipe("music", TagManagementSwipeAction.TAG_DELETE)
        idleUntil("deleted tag") { "garden" in tagNames() && "music" !in tagNames() }
        // Selected in edit mode and deleted with the menu's item.
        shadowOf(screen).clickMenuItem(R.id.action_edit_mode)
        // In edit mode a tap on the row selects the tag instead of opening its transactions.
        screen.row("garden").findViewById<View>(ViewIds.manual_tag_item_layout).performClick()
        shadowOf(screen).clickMenuItem(R.id.action_delete)
        // The menu's delete removes the selected tag from the store.
        idleUntil("tag deleted from the menu") { "garden" !in tagNames() }
    }
}
