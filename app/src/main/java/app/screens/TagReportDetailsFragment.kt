/*
 * Shows the details of one tag report, identified by the ticket strings in its arguments.
 * onViewCreated installs a BaseVoidMenuPresenter as menuHandler, then builds the presenter with
 * those tickets, dataParkingLot and the navigation listener. A TransactionFilter sent by the
 * presenter opens the filter editor under REQUEST_MODIFY_FILTER. The edited filter returns through
 * onActivityResult to presenter.onFilterChanged. TagReportListData opens a transaction list
 * limited to the report's transactions, and NAVIGATE_SETTINGS switches to the settings tab and
 * closes this screen.
 */
package app.screens

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter.TabBarItem
import app.presenter.TagReportDetailsPresenter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.TransactionIdTransactionFilter
import app.util.argument
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.util.LocalizedStrings

/**
 * Fragment showing details of a tag report
 *
 */
class TagReportDetailsFragment : BaseScreen<TagReportDetailsPresenter>() {

    override val layoutResId = R.layout.activity_tag_report_details
    override val menuResId = R.menu.menu_tag_report_details
    override val titleResId = R.id.bottom_navigation_reports

    /**
     * Each ticket argument is read lazily by key and handed unchanged to the presenter.
     */
    val tagReportModelParkingTicketExtra by argument<String>(TAG_REPORT_MODEL_PARKING_TICKET_EXTRA)
    val currentTagReportParkingTicketExtra by argument<String>(CURRENT_TAG_REPORT_PARKING_TICKET_EXTRA)
    val currentSelectedReportPeriodTicket by argument<String>(CURRENT_SELECTED_REPORT_PERIOD_TICKET)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled()
        title = LocalizedStrings.ReportStrings.tagsCardTitle()
        // menuHandler is set before the presenter is built, so the cast below passes that same
        // instance.
        menuHandler = BaseVoidMenuPresenter()
        presenter = TagReportDetailsPresenter(
            requireView().findViewById(ViewIds.tag_report_details_view),
            dataParkingLot,
            tagReportModelParkingTicketExtra,
            currentTagReportParkingTicketExtra,
            currentSelectedReportPeriodTicket,
            TagReportNavigationListener(),
            menuHandler as BaseVoidMenuPresenter,
            getPresenterState(savedInstanceState),
            injector
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_MODIFY_FILTER && resultCode == RESULT_OK) {
            // Only a RESULT_OK reply to the filter request reaches here. data must be non-null and
            // carry a TransactionFilter under RESULTING_FILTER_REQUEST_MODEL, or the assertion or
            // the cast throws.
            val resultingFilter = data!!.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
            presenter?.onFilterChanged(resultingFilter)
        } else {
            // A cancelled filter edit goes to super, so the presenter keeps its current filter.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class TagReportNavigationListener : Navigator {
        override fun navigate(transition: Any?) {
            // The branches are tested in order. A transition matching none of them is ignored.
            if (transition is TransactionFilter) {
                // The request code ties the filter editor's result back to onActivityResult.
                val navigationHost = NavigationContexts().ReplaceNavigation(requestCode = REQUEST_MODIFY_FILTER)
                FilterAccountsFragment.navigate(navigationHost, transition, false)
            } else if (transition is TagReportListData) {
                val navigationHost = NavigationContexts().ReplaceNavigation()
                // The list is restricted to the report's transaction database IDs, shown as
                // REPORT_TRANSACTIONS, and given the report's name.
                TransactionListFragment.start(
                    navigationHost, TransactionIdTransactionFilter(transition.filterTransactionDatabaseIDs),
                    TransactionListView2.ScreenType.REPORT_TRANSACTIONS, transition.name
                )
            } else if (transition == "NAVIGATE_SETTINGS") {
                // The tab action is posted before the current screen is replaced.
                drawerState?.postTabAction(TabBarItem.BOTTOM_NAVIGATION_SETTINGS)
                navigationHost?.replaceCurrent()
            }
        }
    }

    object TagReportDetailsNavigator {

        fun open(
            navigationContext: NavigationContext,
            tagReportModelParkingTicket: String,
            currentTagReportParkingTicket: String
        ) {
            // Only the two report ticket keys are written here.
            val parameters = Bundle()
            parameters.putString(TAG_REPORT_MODEL_PARKING_TICKET_EXTRA, tagReportModelParkingTicket)
            parameters.putString(CURRENT_TAG_REPORT_PARKING_TICKET_EXTRA, currentTagReportParkingTicket)
            NAVIGATOR.navigate(navigationContext, TagReportDetailsFragment::class.java, parameters)
        }

    }

    companion object {
        private const val TAG_REPORT_MODEL_PARKING_TICKET_EXTRA = "TAG_REPORT_MODEL_PARKING_TICKET_EXTRA"
        private const val CURRENT_TAG_REPORT_PARKING_TICKET_EXTRA = "CURRENT_TAG_REPORT_PARKING_TICKET_EXTRA"
        private const val CURRENT_SELECTED_REPORT_PERIOD_TICKET = "CURRENT_SELECTED_REPORT_PERIOD_TICKET"
        /**
         * Compared in onActivityResult to recognise the filter editor's result.
         */
        private const val REQUEST_MODIFY_FILTER = 5714
    }

}
