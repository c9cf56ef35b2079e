/*
 * Drives account groups through the group screen, the group overview and the home screen's
 * sorting, checking the store after each step. Before each test the accounts of earlier tests are
 * hidden and three cash accounts are created: Wallet and Jar in EUR, Travel in USD. So every test
 * starts with no groups and exactly these accounts. saveGroup fills in and saves the group screen,
 * and closed waits until that screen finishes and the store shows the expected change. groups()
 * reads the stored groups by name for the assertions.
 */
package com.norvonor.veldadex.android.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.screens.HomeFragment
import app.screens.ManageGroupsFragment
import app.util.groupRepository
import app.util.sortedGroupsBySortOrder
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.alertMessages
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import de.veldadex.ui.view.HomeView
import de.veldadex.ui.widget.swipe.SwipeAdapter

/** Account groups: made on the group screen from the accounts the user picks, renamed there, listed on the group overview. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GroupsTest {
    private val application = RuntimeEnvironment.getApplication()

    /** The stored groups: name to the names of their accounts. */
    private fun groups() = queryWithRealm { realm ->
        groupRepository(realm).findAll().associate { it.name to it.accounts.map { account -> account.aliasName }.toSet() }
    }.orEmpty()

    @Before
    fun threeCashAccounts() {
        createMasterPassword("groups master password")
        // The store lives as long as the test class: the accounts of earlier tests are hidden, which empties their groups.
        executeWithRealm { realm -> accountRepository(realm).findAll().forEach { accountRepository(realm).setAccountHidden(it.id, true) } }
        // Waited for, not asserted, so the test goes on only once every earlier group is gone.
        idleUntil("no groups left") { groups().isEmpty() }
        listOf("Wallet" to "EUR", "Jar" to "EUR", "Travel" to "USD").forEach { (name, currency) ->
            executeWithRealm { accountRepository(it).createOfflineAccount(name, currency, application.resources) }
        }
        // Only active accounts count, so the hidden ones of earlier tests are left out; !! because
        // the query's result is nullable.
        idleUntil("three cash accounts") { queryWithRealm { accountRepository(it).findActiveAccounts().size }!! == 3 }
    }

    /**
     * Depth first, each view before its children.
     */
    private fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The group screen as the overview opens it, with [name] entered and the accounts of [accounts] picked, saved with its save item. */
    private fun saveGroup(groupId: String?, name: String, accounts: List<String>): ActivityController<GroupActivity> {
        // A null groupId opens the screen for a new group; an existing group's id opens it for
        // editing, with its accounts already picked.
        val controller = Robolectric.buildActivity(GroupActivity::class.java, GroupActivity.createIntent(application, groupId)).setup()
        val screen = controller.get()
        screen.findViewById<EditText>(R.id.group_name).setText(name)
        val grid = screen.findViewById<RecyclerView>(R.id.accounts_grid)
        // Only attached items are counted; three means every cash account can be found and
        // clicked.
        idleUntil("accounts to pick") { grid.childCount >= 3 }
        // Each named account is clicked once; first throws if no item shows that name.
        accounts.forEach { account ->
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .first { item -> all(item).any { (it as? TextView)?.text?.toString() == account } }.performClick()
        }
        // The screen's one menu entry saves: no second "Done" beside it.
        assertEquals(listOf(R.id.action_save), screen.findViewById<Toolbar>(R.id.toolbar).menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).itemId } })
        shadowOf(screen).clickMenuItem(R.id.action_save)
        return controller
    }

    /** The saved group screen has closed itself: it leaves the foreground, as on a device (see createMasterPassword). */
    private fun ActivityController<GroupActivity>.closed(what: String, done: () -> Boolean) {
        // Both have to hold, the screen's end and the store's change, so the assertions that
        // follow see the change.
        idleUntil(what) { get().isFinishing && done() }
        pause().stop().destroy()
    }

    /**
     * single throws unless exactly one group bears the name.
     */
    private fun groupId(name: String) = queryWithRealm { realm -> groupRepository(realm).findAll().single { it.name == name }.identifier }!!

    @Test
    fun aGroupMadeOfTwoPickedAccountsIsStored() {
        saveGroup(null, "Cash", listOf("Wallet", "Jar")).closed("stored group") { groups().isNotEmpty() }
        assertEquals(mapOf("Cash" to setOf("Wallet", "Jar")), groups())
    }

    @Test
    fun aGroupRenamedOnItsScreenKeepsItsAccounts() {
        saveGroup(null, "Cash", listOf("Wallet", "Jar")).closed("stored group") { groups().isNotEmpty() }
        // No accounts are clicked, so the picks loaded with the group stay and only its name
        // changes.
        saveGroup(groupId("Cash"), "Household", emptyList()).closed("renamed group") { "Household" in groups() }
        assertEquals(mapOf("Household" to setOf("Wallet", "Jar")), groups())
    }

    @Test
    fun aGroupThatTakesAllAccountsOfAnotherReplacesItOnceTheWarningIsConfirmed() {
        saveGroup(null, "Cash", listOf("Wallet", "Jar")).closed("stored group") { groups().isNotEmpty() }
        // Everything takes both of Cash's accounts and one more.
        val screen = saveGroup(null, "Everything", listOf("Wallet", "Jar", "Travel"))

        idleUntil("warning") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // While the warning shows, Cash is still stored unchanged.
        assertEquals(mapOf("Cash" to setOf("Wallet", "Jar")), groups())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming removes Cash; the wait ends once it is gone.
        screen.closed("replaced group") { "Cash" !in groups() }
        assertEquals(mapOf("Everything" to setOf("Wallet", "Jar", "Travel")), groups())
    }

    @Test
    fun groupsSortedOnTheOverviewKeepTheirNewOrder() {
        saveGroup(null, "Cash", listOf("Wallet")).closed("first group") { groups().size == 1 }
        saveGroup(null, "Travel", listOf("Travel")).closed("second group") { groups().size == 2 }
        val intent = VeldadexScreenManager.createIntent(application, ManageGroupsFragment::class.java)
        val overview = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val list = all(overview.window.decorView).filterIsInstance<RecyclerView>().first()
        // Both groups are on the adapter before the names are read.
        idleUntil("groups on the overview") { list.adapter?.itemCount == 2 }
        val before = names(list)

        // Sorting mode comes first; the move then goes straight to the adapter, as a drag would
        // deliver it, and done saves the order.
        shadowOf(overview).clickMenuItem(R.id.action_sort_groups)
        (list.adapter as SwipeAdapter).onItemMove(0, 1)
        shadowOf(overview).clickMenuItem(R.id.action_done)

        // With two groups, moving position 0 to 1 swaps them, so the list shows the old order
        // reversed.
        idleUntil("new order") { names(list) == before.reversed() }
        // The stored sort order of the non-empty groups matches what the overview shows.
        assertEquals(before.reversed(), queryWithRealm { realm ->
            groupRepository(realm).queryNonEmptyGroups(true).sortedGroupsBySortOrder().map { it.name } })
    }

    @Test
    fun accountsSortedWithoutAMoveKeepTheirOrder() {
        // One group holding all three accounts, so the home screen lists them.
        saveGroup(null, "Cash", listOf("Wallet", "Jar", "Travel")).closed("stored group") { groups().isNotEmpty() }
        val home = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, HomeFragment::class.java)).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.list)
        // Every account name view in the list, in on-screen order.
        fun accounts() = all(list).filter { it.id == R.id.account_name }.map { (it as TextView).text.toString() }
        idleUntil("accounts on the home screen") { accounts().size == 3 }
        val before = accounts()

        shadowOf(home).clickMenuItem(R.id.action_sort_accounts)
        // Sorting mode is switched on and off with no move in between, and the list must not
        // reorder.
        idleUntil("sorting") { (list.adapter as HomeView.HomeViewAdapter).sorting }
        shadowOf(home).clickMenuItem(R.id.action_done)
        idleUntil("sorting saved") { !(list.adapter as HomeView.HomeViewAdapter).sorting }
        assertEquals(before, accounts())
    }

    @Test
    fun anAccountDraggedWhileSortingKeepsItsRowForTheNextStep() {
        saveGroup(null, "Cash", listOf("Wallet", "Jar", "Travel")).closed("stored group") { groups().isNotEmpty() }
        val home = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, HomeFragment::class.java)).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as HomeView.HomeViewAdapter
        // Only Account rows are counted, not any other row kinds.
        idleUntil("accounts on the home screen") { adapter.rows.count { it is HomeView.Row.Account } >= 3 }
        shadowOf(home).clickMenuItem(R.id.action_sort_accounts)
        // Position of the first account row, which need not be 0.
        val first = adapter.rows.indexOfFirst { it is HomeView.Row.Account }
        // Waits until that row has a view holder, which only an attached row has.
        idleUntil("sorting") { adapter.sorting && list.findViewHolderForAdapterPosition(first) != null }
        val dragged = list.findViewHolderForAdapterPosition(first)!!
        // ItemTouchHelper moves the row it holds by that row's position, one neighbour at a time.
        adapter.onItemMove(dragged.adapterPosition, first + 1)
        // The held holder now reports the new position, e.g. first = 1 moves to 2.
        assertEquals(first + 1, dragged.adapterPosition)
    }

    /**
     * Each attached item's first text view, taken as the group's name.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .map { item -> all(item).filterIsInstance<TextView>().first().text.toString() }

    @Test
    fun aGroupWithoutNameOrWithoutAccountsIsRefused() {
        // A name of only a space counts as no name.
        val unnamed = saveGroup(null, " ", listOf("Wallet"))
        val noName = application.getString(R.string.CreateNewGroup_NameEmptyError_Message)
        idleUntil("refusal of the name") { noName in alertMessages() }
        // The refusal is closed and the screen taken down before the second attempt.
        ShadowDialog.getLatestDialog().dismiss()
        unnamed.pause().stop().destroy()

        // Named, but nothing picked.
        saveGroup(null, "Empty", emptyList())
        val noAccounts = application.getString(R.string.CreateNewGroup_NoAccountsSelectedError_Message)
        idleUntil("refusal of the selection") { noAccounts in alertMessages() }
        // Neither attempt stored a group.
        assertEquals(emptyMap<String, Set<String>>(), groups())
    }

    @Test
    fun anAccountPickedForAGroupBeforeAPauseIsSavedWithIt() {
        saveGroup(null, "Pocket", listOf("Wallet")).closed("stored group") { groups().isNotEmpty() }
        // Reopens Pocket with Wallet already picked.
        val controller = Robolectric.buildActivity(GroupActivity::class.java, GroupActivity.createIntent(application, groupId("Pocket"))).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.accounts_grid)
        idleUntil("accounts to pick") { grid.childCount >= 3 }
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { item -> all(item).any { (it as? TextView)?.text?.toString() == "Jar" } }.performClick()
        // The screen pauses and resumes between the pick and the save, and Jar must still be
        // picked.
        controller.pause().resume()
        shadowOf(controller.get()).clickMenuItem(R.id.action_save)
        // Only the screen's end is awaited; the store is checked right after.
        controller.closed("saved group") { true }
        assertEquals(mapOf("Pocket" to setOf("Wallet", "Jar")), groups())
    }
}
