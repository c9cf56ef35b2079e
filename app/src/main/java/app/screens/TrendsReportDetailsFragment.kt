/*
 * Shows the details of a trends report described by a TrendsReportDetailsNavigationModel that
 * arrives as a serialized argument, and routes the presenter's navigation requests to other
 * screens. launch stores the model in the bundle, and the argument delegate reads it back.
 * onViewCreated unpacks the model's tickets and identifiers into the presenter along with the data
 * parking lot. NavigationListener opens a filter screen, another copy of this screen, a
 * transaction list or the settings tab. The filter screen's answer comes back through
 * onActivityResult and is handed to presenter.onFilterChanged.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter.TabBarItem
import app.presenter.TrendsReportDetailsPresenter
import app.util.argument
import de.veldadex.kernel.banking.CategoryReportListData
import app.transaction.filter.TransactionFilter
import app.transaction.filter.TransactionIdTransactionFilter
import app.menu.BaseVoidMenuPresenter as StatelessMenuViewController
import de.veldadex.ui.model.TrendsReportDetailsNavigationModel
import de.veldadex.ui.view.TrendsReportDetailsView
import de.veldadex.ui.view.TransactionListView2.ScreenType
import de.veldadex.util.LocalizedStrings
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

class TrendsReportDetailsFragment : BaseScreen<TrendsReportDetailsPresenter>() {

    companion object {
        fun launch(navigationContext: NavigationContext, trendsReportDetailsNavigationModel: TrendsReportDetailsNavigationModel) {

            val bundle = Bundle().apply {
                // The key must match the one the argument delegate reads below, or the screen
                // opens with no model.
                putSerializable("TRENDS_REPORT_NAVIGATION_MODEL", trendsReportDetailsNavigationModel)
            }
            NAVIGATOR.navigate(navigationContext, TrendsReportDetailsFragment::class.java, bundle)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_trends_report_details

    override val menuResId: Int
        get() = R.menu.menu_tag_report_details

    /**
     * When the argument is missing this is null, every ticket read in onViewCreated becomes null,
     * and the title falls back to the localized trends card title.
     */
    private val navigationModel: TrendsReportDetailsNavigationModel? by argument<TrendsReportDetailsNavigationModel>("TRENDS_REPORT_NAVIGATION_MODEL")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)

        title = navigationModel?.title ?: LocalizedStrings.ReportStrings.instance.trendsCardTitle()

        // menuHandler is set before the presenter is built because the constructor call casts it
        // back to StatelessMenuViewController.
        menuHandler = StatelessMenuViewController()
        val trendsReportDetailsView = requireView().findViewById<TrendsReportDetailsView>(ViewIds.trends_report_details_view)

        val trendsDataParkingLot = dataParkingLot
        val trendsReportModelTicket = navigationModel?.trendsReportModelTicket
        val trendsReportTicket = navigationModel?.trendsReportTicket
        val childIdentifier = navigationModel?.childIdentifier
        val currentPeriodParkingTicket = navigationModel?.currentPeriodParkingTicket

        // The raw navigationModel?.title is passed here, so the presenter can receive null even
        // though the screen title got a fallback.
        presenter = TrendsReportDetailsPresenter(trendsReportDetailsView,
                                                 trendsDataParkingLot,
                                                 trendsReportModelTicket,
                                                 trendsReportTicket,
                                                 navigationModel?.title, childIdentifier, currentPeriodParkingTicket, NavigationListener(),
                                                 menuHandler as StatelessMenuViewController,
                                                 getPresenterState(savedInstanceState),
                                                 injector)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 5715 is the request code the filter screen is opened with below
        if (requestCode == 5715 && resultCode == Activity.RESULT_OK) {
            // The filter screen returns its result under "RESULTING_FILTER_REQUEST_MODEL" as a
            // serialized TransactionFilter.
            val transactionFilter = data!!.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
            // If there is no presenter at this point, the returned filter is dropped.
            presenter?.onFilterChanged(transactionFilter)
        } else {
            // Other request codes and cancelled filter results go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private inner class NavigationListener : Navigator {
        override fun navigate(destinationContext: Any?) {
            if (destinationContext is TransactionFilter) {

                // Because the filter screen is opened with request code 5715, its result reaches
                // onActivityResult above.
                FilterAccountsFragment.navigate(NavigationContexts().ReplaceNavigation(requestCode = 5715), destinationContext, false)

            } else if (destinationContext is TrendsReportDetailsNavigationModel) {
                // Drilling into a nested report opens this same fragment again with the new model.
                launch(NavigationContexts().ReplaceNavigation(), destinationContext)
            } else if (destinationContext is CategoryReportListData) {
                // A category row opens a transaction list restricted to those database IDs and
                // titled with the category's name.
                val filterTransactionDatabaseIDs = destinationContext.filterTransactionDatabaseIDs

                TransactionListFragment.start(NavigationContexts().ReplaceNavigation(),
                                               TransactionIdTransactionFilter(filterTransactionDatabaseIDs), ScreenType.REPORT_TRANSACTIONS, destinationContext.name)
            } else if (destinationContext == "NAVIGATE_SETTINGS") {
                // Both steps are null-safe: the settings tab action is posted only if drawerState
                // exists, and the current screen is replaced only if a host is attached.
                drawerState?.postTabAction(TabBarItem.BOTTOM_NAVIGATION_SETTINGS)
                navigationHost?.replaceCurrent()
            }
        }
    }
}
