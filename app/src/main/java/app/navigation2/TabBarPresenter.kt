/*
 * Drives an activity's bottom tab bar. A selection becomes a delayed tab action that notifies a
 * listener, opens the matching screen and records an analytics event. The presenter also draws
 * count badges on the tab items. Counts live as a single BottomNavigationViewBadgeValues ticket in
 * the parking store under BOTTOM_NAVIGATION_PROCESS, so redraws can read them back. setBadgeCounts
 * writes the store and then draws one item, while refreshBadges redraws three items from the
 * store. attach must come before any selection, badge drawing or tab action, since those paths
 * dereference the stored activity, view and tracker with !!.
 */
package app.navigation2

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.analytics.MainTab
import app.core.ui.navigation.NavigationListener
import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess.BOTTOM_NAVIGATION_PROCESS
import app.format.token.UiFormatter
import app.navigation2.TabBarPresenter.TabBarItem.BOTTOM_NAVIGATION_ACCOUNTS
import app.navigation2.TabBarPresenter.TabBarItem.BOTTOM_NAVIGATION_CONTRACTS
import app.navigation2.TabBarPresenter.TabBarItem.BOTTOM_NAVIGATION_REPORTS
import app.navigation2.TabBarPresenter.TabBarItem.BOTTOM_NAVIGATION_SETTINGS
import app.screens.FinancialPlansFragment
import app.screens.HomeFragment
import app.screens.ReportsDashboardFragment
import app.screens.SettingsFragment
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.BaseVeldadexActivity
import de.veldadex.ui.model.BottomNavigationViewBadgeValues
import de.veldadex.ui.model.BottomNavigationViewBadgeValues.Builder

open class TabBarPresenter(private val dataParkingLot: ParkingTicketStore) : BottomNavigationView.OnNavigationItemSelectedListener,
    NavigationListener {

    /**
     * Index of the first badge child in a BottomNavigationItemView. Children below it are the
     * item's own views and are never removed.
     */
    private val badgeChildIndex = 2

    private var activity: Activity? = null

    private var analyticsCollector: AnalyticsTracker? = null

    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * The item whose reselection onNavigationItemSelected ignores. Only attach sets it, so it
     * stays the attach-time tab after other tabs are chosen.
     */
    private var currentItemId = 0

    /**
     * Told of every tab action before its screen opens.
     */
    private var listener: ((TabBarItem) -> Unit)? = null

    enum class TabBarItem {
        BOTTOM_NAVIGATION_ACCOUNTS,
        BOTTOM_NAVIGATION_CONTRACTS,
        BOTTOM_NAVIGATION_REPORTS,
        BOTTOM_NAVIGATION_SETTINGS
    }

    /**
     * Returns the first parked ticket for the bar, or an empty builder's values when none is
     * parked. The cast expects that ticket to be badge values.
     */
    private val badgeValues: BottomNavigationViewBadgeValues
        get() = if (dataParkingLot.getForProcess<Any>(BOTTOM_NAVIGATION_PROCESS).isEmpty()) {
            Builder().build()
        } else {
            dataParkingLot.getForProcess<Any>(BOTTOM_NAVIGATION_PROCESS)[0] as BottomNavigationViewBadgeValues
        }

    private fun tabForItemId(itemId: Int): TabBarItem {
        // Any id other than accounts, contracts or reports maps to settings.
        return when (itemId) {
            R.id.bottom_navigation_accounts -> BOTTOM_NAVIGATION_ACCOUNTS
            R.id.bottom_navigation_contracts -> BOTTOM_NAVIGATION_CONTRACTS
            R.id.bottom_navigation_reports -> BOTTOM_NAVIGATION_REPORTS
            else -> BOTTOM_NAVIGATION_SETTINGS
        }
    }

    fun setListener(value: ((TabBarItem) -> Unit)?) {
        listener = value
    }

    /**
     * bottomNavigationView may be null; postTabAction then runs actions at once, but rendering and
     * setSelectedItem still need it.
     */
    fun attach(activity: Activity, bottomNavigationView: BottomNavigationView?,
               analyticsCollector: AnalyticsTracker, currentItemId: Int) {
        this.activity = activity
        this.bottomNavigationView = bottomNavigationView
        this.currentItemId = currentItemId
        this.analyticsCollector = analyticsCollector
    }

    /**
     * Example: stored accounts 3 and contracts 5, called with 7 and the contracts id, stores
     * accounts 3 and contracts 7. The settings id writes the messages count. A reports id changes
     * nothing, since no reports count is kept.
     */
    private fun updateBadgeCounts(count: Int, itemId: Int) {
        val badgeValues = badgeValues
        // Old values are read first, and the process is emptied before appending, so the getter's
        // index 0 holds the newest ticket.
        dataParkingLot.removeTicketsForProcess(BOTTOM_NAVIGATION_PROCESS)
        val builder = Builder(badgeValues)
        builder.accountsBadgeCount(if (itemId == R.id.bottom_navigation_accounts) count else badgeValues.accountsBadgeCount)
        builder.contractsBadgeCount(if (itemId == R.id.bottom_navigation_contracts) count else badgeValues.contractsBadgeCount)
        builder.messagesBadgeCount(if (itemId == R.id.bottom_navigation_settings) count else badgeValues.messagesBadgeCount)
        dataParkingLot.appendForProcess(builder.build(), BOTTOM_NAVIGATION_PROCESS)
    }

    fun setBadgeCounts(count: Int, itemId: Int) {
        updateBadgeCounts(count, itemId)
        // Draws with count directly, so a reports badge can be shown though the store has no
        // reports count.
        renderBadge(count, itemId)
    }

    fun refreshBadges() {
        val badgeValues = badgeValues
        // Reports is not redrawn here, since the store holds no count for it.
        renderBadge(badgeValues.accountsBadgeCount, R.id.bottom_navigation_accounts)
        renderBadge(badgeValues.contractsBadgeCount, R.id.bottom_navigation_contracts)
        renderBadge(badgeValues.messagesBadgeCount, R.id.bottom_navigation_settings)
    }

    private fun renderBadge(count: Int, itemId: Int) {
        // Expects the menu view as the bar's first child and items in tabIndexForItemId order.
        val bottomNavigationViewContainer = bottomNavigationView!!.getChildAt(0) as BottomNavigationMenuView
        val menuItem = bottomNavigationViewContainer.getChildAt(tabIndexForItemId(itemId)) as BottomNavigationItemView
        // A fresh badge view is inflated on every call and added as the item's last child.
        val badgeToAdd = LayoutInflater.from(activity).inflate(R.layout.bubble_bottom_navigation_item, menuItem, false)
        val countText = badgeToAdd.findViewById<TextView>(ViewIds.bubble_bottom_navigation_item_textview)

        // A reports id matches no branch, leaving the layout's default text.
        when (itemId) {
            R.id.bottom_navigation_accounts -> {
                countText.text = UiFormatter.formatBadgeCount(count)
            }
            R.id.bottom_navigation_contracts -> {
                countText.text = UiFormatter.formatCount(count)
            }
            R.id.bottom_navigation_settings -> {
                countText.text = count.toString()
            }
        }

        val backgroundDrawable: Drawable?
        if (count > 9) {
            backgroundDrawable = activity!!.getDrawable(R.drawable.bubble_bottom_navigation_item_bagde_background)
        } else {
            backgroundDrawable = activity!!.getDrawable(R.drawable.bubble_bottom_navigation_item_bagde_background_circled)
        }

        countText.background = backgroundDrawable
        // A zero count hides the text, but the badge view is still added.
        countText.visibility = if (count == 0) View.GONE else View.VISIBLE
        // Example: 2 own children, 1 old badge and the new one give childCount 4, and
        // removeViews(2, 1) drops the old badge. On the first badge childCount is 3, so it removes
        // 0 views.
        menuItem.addView(badgeToAdd)
        // drop the previously added badge, keeping the item's own children and the new badge
        menuItem.removeViews(badgeChildIndex, menuItem.childCount - badgeChildIndex - 1)
    }

    /**
     * A tab's screen has come up: its badges are drawn again from the stored counts.
     */
    override fun onNavigated() {
        refreshBadges()
    }

    fun setSelectedItem(itemId: Int) {
        // Only checks the item; currentItemId is left unchanged.
        val item = bottomNavigationView!!.menu.findItem(itemId)
        item.isChecked = true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Reselecting the attach-time tab returns false, so the bar does not mark it selected. Any
        // other item posts its action and returns true.
        if (bottomNavigationView!!.menu.findItem(currentItemId).itemId == item.itemId) {
            return false
        }
        postTabAction(tabForItemId(item.itemId))

        return true
    }

    fun postTabAction(action: TabBarItem) {
        if (bottomNavigationView != null) {
            // Runs the action 300 ms later on the view's message queue. Without a view it runs
            // synchronously.
            bottomNavigationView!!.postDelayed({ performTabAction(action) }, 300)
        } else {
            performTabAction(action)
        }
    }

    /**
     * The listener is called before the fragment is shown. If activity is not a
     * BaseVeldadexActivity, no fragment is shown, but the event is still tracked.
     */
    protected open fun performTabAction(action: TabBarItem) {
        // Every action records TabBarSelection with interface Phone and the tab's MainTab name.
        val eventData = HashMap<String, String>()
        eventData["interface"] = "Phone"
        listener?.invoke(action)
        when (action) {
            BOTTOM_NAVIGATION_SETTINGS -> {
                val baseVeldadexActivity = activity as? BaseVeldadexActivity
                baseVeldadexActivity?.let { ref ->
                    SettingsFragment.open(
                        ref.NavigationFactory().ExtendedNavigationArgs(isFlagSet = false)
                    )
                }
                eventData["item"] = MainTab.SETTINGS.toString()
            }
            BOTTOM_NAVIGATION_ACCOUNTS -> {
                (activity as? BaseVeldadexActivity)?.let { ref ->
                    HomeFragment.open(
                        ref.NavigationFactory().ExtendedNavigationArgs(isFlagSet = false)
                    )
                }
                eventData["item"] = MainTab.ACCOUNTS.toString()
            }
            BOTTOM_NAVIGATION_CONTRACTS -> {
                (activity as? BaseVeldadexActivity)?.let { ref ->
                    FinancialPlansFragment.open(
                        ref.NavigationFactory().ExtendedNavigationArgs(isFlagSet = false), false, false
                    )
                }
                eventData["item"] = MainTab.FINANCIAL_PLAN.toString()
            }
            BOTTOM_NAVIGATION_REPORTS -> {
                (activity as? BaseVeldadexActivity)?.let { ref ->
                    ReportsDashboardFragment.navigate(ref.NavigationFactory().ExtendedNavigationArgs(isFlagSet = false))
                }
                eventData["item"] = MainTab.REPORTS.toString()
            }
        }
        // Tracked whether or not a screen opened, and requires attach to have set the tracker.
        analyticsCollector!!.trackEventWithSegmentation("TabBarSelection", eventData)
    }

    private fun tabIndexForItemId(itemId: Int): Int {
        // Each tab's child position in the menu view, which must match the menu order. Other ids
        // give -1.
        return when (itemId) {
            R.id.bottom_navigation_accounts -> 0
            R.id.bottom_navigation_contracts -> 1
            R.id.bottom_navigation_reports -> 2
            R.id.bottom_navigation_settings -> 3
            else -> -1
        }
    }
}
