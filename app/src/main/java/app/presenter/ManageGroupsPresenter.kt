/*
 * Lists the user's non-empty groups and lets the user open, delete, add or reorder them. Input
 * comes both from DataListView callbacks and from menu actions. On resume, a live query sorted by
 * sort order feeds the view, and each change publishes an empty, normal or sorting state to the
 * menu. Sorting works on a copy of the latest snapshot that reorder callbacks replace, and the
 * done action writes that order through the session repository. While sorting, the presenter state
 * parks the sorted list in a ParkingTicketStore, and construction takes it back.
 */
package app.presenter

import app.account.offline.GroupRepository
import app.analytics.AnalyticsTracker
import app.analytics.MainTab
import app.backup.RealmWriter
import app.data.model.UserGroupRecord
import app.format.token.ParkingTicketStore
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.util.groupRepository
import app.util.onListChange
import app.util.sortedGroupsBySortOrder
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.DataListView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.realm.RealmResults
import java.io.Serializable

class ManageGroupsPresenter(
    private val manageGroupsView: DataListView,
    private val manageGroupsNavigator: Navigator,
    private val menuController: MenuStateView<ManageGroupsState>,
    private val actionBarController: ToolbarController,
    presenterState: Serializable?,
    private val analyticsCollector: AnalyticsTracker,
    private val dataParkingLot: ParkingTicketStore,
    realmWriter: RealmWriter?
) :
    BasePresenter2(realmWriter), DataListView.DataListListener {

    /**
     * Published to the menu controller. EMPTY is used when the query returns no groups, SORTING
     * while a reorder is open, and NORMAL otherwise.
     */
    enum class ManageGroupsState {
        STATE_EMPTY_GROUPS_LIST,
        STATE_NORMAL,
        STATE_SORTING
    }

    /**
     * Only the ticket string is serialized. The group records stay in the ParkingTicketStore until
     * init removes them.
     */
    private class SortedGroupsTicket(sortedGroupListParkingTicket: String) :
        Serializable {
        private val ticket: String = sortedGroupListParkingTicket
        fun getTicket(): String {
            return ticket
        }
    }

    /**
     * Taken from the constructor writer, whereas finishSorting and onItemDeleted go through
     * session.
     */
    private val groupRepository: GroupRepository? = realmWriter?.groupRepository()
    private var liveGroupsResult: RealmResults<UserGroupRecord>? = null
    /**
     * Replaced on every loadGroups, because disposables added to a disposed CompositeDisposable
     * are disposed at once.
     */
    private var disposables = CompositeDisposable()
    /**
     * Non-null only while sorting; it holds the order the user has arranged.
     */
    private var sortedGroups: List<@JvmSuppressWildcards UserGroupRecord>? = null
    private var allGroups: List<@JvmSuppressWildcards UserGroupRecord> = emptyList()
    private var isSorting = false

    /**
     * A restored ticket means sorting was in progress. The list is taken back with remove and
     * sorting resumes.
     */
    init {
        (presenterState as? SortedGroupsTicket)?.also { sortedGroupsTicket ->
            sortedGroups =
                dataParkingLot.remove<List<UserGroupRecord>>(sortedGroupsTicket.getTicket())
            // The first list change then shows the restored order and publishes STATE_SORTING.
            isSorting = true
        }
        manageGroupsView.setListener(this)
    }

    /**
     * The order is written only when a sorted list and a session both exist. Clearing sortedGroups
     * makes later list changes show the query order and makes the state getter return null.
     */
    private fun finishSorting() {
        actionBarController.setFormattedTitle(R.string.Grouping_GroupOverview_title)
        isSorting = false
        sortedGroups?.also {
            session?.groupRepository()?.also { groupRepository ->
                groupRepository.reorderGroups(sortedGroups ?: emptyList())
            }
        }
        sortedGroups = null
        menuController.publishState(ManageGroupsState.STATE_NORMAL)
        actionBarController.setEditModeActive(false)
    }

    /**
     * Menu actions are subscribed even when the constructor repository is null. In that case no
     * list is loaded.
     */
    private fun loadGroups() {
        disposables = CompositeDisposable()
        disposables.add(menuController.actionEvents().subscribe(Consumer<MenuAction> { action: MenuAction ->
            handleAction(
                action
            )
        }))

        groupRepository?.also { repository ->
            val groupsResult: RealmResults<UserGroupRecord> =
                repository.queryNonEmptyGroups(true).sortedGroupsBySortOrder()
            liveGroupsResult = groupsResult

            groupsResult.onListChange { groups ->
                allGroups = groups
                if (groups.size <= 0) {
                    manageGroupsView.setData(groups)
                    menuController.publishState(ManageGroupsState.STATE_EMPTY_GROUPS_LIST)
                } else {
                    // Both values are checked, because a restored ticket sets isSorting even if
                    // remove returned no list.
                    if (sortedGroups != null && isSorting) {
                        manageGroupsView.setData(sortedGroups ?: emptyList())
                        menuController.publishState(ManageGroupsState.STATE_SORTING)
                    } else {
                        manageGroupsView.setData(groups)
                        menuController.publishState(ManageGroupsState.STATE_NORMAL)
                    }
                }
            }
        }
    }

    /**
     * Assignments are ignored, and the state is built on each read. While sorting, for example
     * with three groups, the list is stored again and wrapped in a new SortedGroupsTicket.
     * Otherwise the result is null.
     */
    override var presenterState: Serializable?
        set(presenterState) {
    }

        get() {
        val sortedGroups = sortedGroups
        if (sortedGroups != null) {
            val ticket =
                dataParkingLot.store(sortedGroups)
            return SortedGroupsTicket(ticket)
        }
        return null
    }

    /**
     * Only subscriptions and listeners end here. Sorting fields survive, so a resume continues the
     * same reorder.
     */
    override fun onPause() {
        disposables.dispose()
        liveGroupsResult?.removeAllChangeListeners()
        liveGroupsResult = null
    }

    override fun onResume2() {
        manageGroupsView.show2()

        loadGroups()
    }

    override fun onAddClicked() {
        val segmentation: MutableMap<String, String> = HashMap()
        segmentation["item"] = MainTab.ADD_NEW.toString()
        segmentation["interface"] = "Phone"
        analyticsCollector.trackEventWithSegmentation(
            "TabBarSelection",
            segmentation
        )
        manageGroupsNavigator.navigate(NAVIGATE_CREATE_NEW_GROUP)
    }

    /**
     * The guard keeps a repeated sort action from discarding the user's current order. ArrayList
     * copies the snapshot.
     */
    override fun onSortingStarted() {
        if (!isSorting) {
            menuController.publishState(ManageGroupsState.STATE_SORTING)
            sortedGroups = ArrayList(allGroups)
            actionBarController.setEditModeActive(true)
            actionBarController.setFormattedTitle(R.string.sort_groups_menu)
            isSorting = true
        }
    }

    override fun onItemsReordered(newlySortedGroupsList: List<UserGroupRecord>) {
        // Only kept in memory; nothing is written until finishSorting.
        sortedGroups = newlySortedGroupsList
    }

    override fun onItemDeleted(group: UserGroupRecord) {
        group.identifier.also { groupId ->
            session?.groupRepository()?.deleteById(groupId)
        }
    }

    override fun onItemClicked(clickedGroup: UserGroupRecord) {
        manageGroupsNavigator.navigate(clickedGroup)
    }

    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_SORT_GROUPS -> onSortingStarted()
            MenuAction.ACTION_DONE -> finishSorting()
            else -> {
            }
        }
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    companion object {
        /**
         * The same string getCreateNewGroupRoute returns, used as the navigation target in
         * onAddClicked.
         */
        private val NAVIGATE_CREATE_NEW_GROUP = "NAVIGATE_CREATE_NEW_GROUP"

        fun getCreateNewGroupRoute(): String {
            return NAVIGATE_CREATE_NEW_GROUP
        }
    }
}
