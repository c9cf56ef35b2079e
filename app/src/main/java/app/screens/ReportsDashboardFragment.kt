/*
 * Shows the reports dashboard and turns the presenter's navigation requests into detail screens.
 * onViewCreated sets the title, hides the up arrow and enables the FAB. It then builds the
 * presenter with a new BudgetReportUseCase, the parking lot, the FAB, the drawer state and any
 * presenter state restored from savedInstanceState. The inner navigator matches each destination
 * by type and opens the matching detail screen with return navigation.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.BudgetReportUseCase
import de.veldadex.ui.model.BudgetListNavigationModel
import de.veldadex.ui.model.CategoryReport2
import de.veldadex.ui.model.TagReportDetailsNavigationModel
import de.veldadex.ui.model.TrendsReportDetailsNavigationModel
import de.veldadex.ui.view.ReportsDashboardView
import de.veldadex.util.LocalizedStrings
import app.data.model.BankAccountRecord
import app.model.SubscriptionType
import app.navigation2.Navigator
import app.presenter.ReportsDashboardPresenter

class ReportsDashboardFragment : BaseScreen<ReportsDashboardPresenter>() {

  override val layoutResId = R.layout.reports_dashboard_screen

  override val titleResId = R.id.bottom_navigation_reports

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    title = LocalizedStrings.ReportStrings.cardListTitle()

    // No up arrow is shown, because this screen's title resource is the reports entry of the
    // bottom navigation.
    setHomeAsUpEnabled(false)

    fab.isEnabled = true

    val contentView = contentView.findViewById<ReportsDashboardView>(ViewIds.reports_dashboard_view)
    // getPresenterState(savedInstanceState) lets a recreated screen resume from the presenter's
    // saved state.
    presenter = ReportsDashboardPresenter(contentView, BudgetReportUseCase(),
        dataParkingLot, ReportsNavigator(), drawerState, fab,
        getPresenterState(savedInstanceState), injector)
  }

  private inner class ReportsNavigator : Navigator {

    override fun navigate(destination: Any?) {
      // Only the String branch throws; any other unmatched type falls through the when without
      // effect.
      when (destination) {
        // Only the close command is a valid plain-string transition
        is String -> {
          if (destination != "NAVIGATE_CLOSE") {
            throw IllegalStateException("Unknown ReportsDashboardNavigator transition: $destination")
          }
          navigationHost?.replaceCurrent()
        }

        is BudgetListNavigationModel ->
          BudgetListFragment.open(NavigationContexts().ReturnNavigation(), destination.budgetReportModelParkingTicket!!)

        is CategoryReport2 ->
          CategoryReportDetailsFragment.open(NavigationContexts().ReturnNavigation(), destination)

        is TagReportDetailsNavigationModel ->
          TagReportDetailsFragment.TagReportDetailsNavigator.open(NavigationContexts().ReturnNavigation(),
              destination.tagReportModelParkingTicket!!,
              destination.tagReportParkingTicket!!)

        is TrendsReportDetailsNavigationModel ->
          TrendsReportDetailsFragment.launch(NavigationContexts().ReturnNavigation(), destination)

        is BankAccountRecord ->
          if (destination.typeRaw == SubscriptionType.BUDGET.typeRaw) {
            // Fails if the presenter is null or has no budget report ticket yet, since the cast
            // and !! both throw. This branch runs only for records whose typeRaw equals the BUDGET
            // subscription type; other account records do nothing.
            val budgetTicket = (presenter?.presenterState as ReportsDashboardPresenter.ReportsDashboardPresenterState).budgetReportModelTicket!!
            BudgetDetailsFragment.navigate(NavigationContexts().ReturnNavigation(), destination.identifier, budgetTicket)
          }
      }
    }
  }

  companion object {
    /**
     * Opens the dashboard without extras, since it needs no arguments.
     */
    fun navigate(navigationContext: NavigationContext) {
      NavigationLauncher.navigate(navigationContext, ReportsDashboardFragment::class.java)
    }
  }
}
