/*
 * Shows the details of one category report: the navigation model arrives in the fragment
 * arguments, the presenter is built from it in onViewCreated, and presenter navigation requests
 * come back through ActionListener. A filter request opens the account filter screen with a
 * request code, and its result is handed back to the presenter in onActivityResult. The open
 * function stores the model under the same key that the argument delegate reads. Injection in
 * onCreate must run before onViewCreated, which reads the injected menu controller.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.CategoryReport
import app.transaction.filter.TransactionFilter
import app.transaction.filter.TransactionIdTransactionFilter
import app.menu.FilterMenuPresenter
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter.TabBarItem
import app.presenter.CategoryReportDetailsPresenter
import de.veldadex.ui.model.CategoryReport2 as CategoryReportDetailsNavigationModel
import de.veldadex.ui.view.CategoryReportDetailsView
import de.veldadex.ui.view.TransactionListView2.ScreenType
import app.util.argument

class CategoryReportDetailsFragment : BaseScreen<CategoryReportDetailsPresenter>() {
    protected override val menuResId: Int = R.menu.menu_category_report_details
    override val layoutResId: Int = R.layout.category_report_details_screen
    /**
     * This is declared nullable but is dereferenced with !! in onViewCreated, so the screen has to
     * be opened through open, or otherwise with this argument set.
     */
    val categoryReportDetailsNavigationModel: CategoryReportDetailsNavigationModel? by argument("CATEGORY_REPORT_DETAILS_EXTRA")
    lateinit var categoryReportDetailsMenuController: FilterMenuPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This fills the lateinit menu controller. Reading it before injection throws
        // UninitializedPropertyAccessException.
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        menuHandler = categoryReportDetailsMenuController
        title = categoryReportDetailsNavigationModel!!.iconName

        val categoryReportView = contentView.findViewById(R.id.category_details_view) as CategoryReportDetailsView
        presenter = (
            CategoryReportDetailsPresenter(
                categoryReportView,
                dataParkingLot,
                ActionListener(),
                categoryReportDetailsNavigationModel!!,
                categoryReportDetailsMenuController,
                getPresenterState(savedInstanceState),
                injector
            )
        )
    }

    /**
     * Each request is dispatched by the runtime type of data. A null, an unmatched type, or a
     * String other than the settings action does nothing.
     */
    inner class ActionListener : Navigator {
        override fun navigate(data: Any?) {
            if (data is TransactionFilter) {
                // 5714 is the request code answered in onActivityResult
                FilterAccountsFragment.navigate(
                    NavigationContexts().ReplaceNavigation(requestCode = 5714),
                    data,
                    withTransactionIncapableAccounts = false
                )
            } else if (data is String) {
                // Both calls use safe calls, so each one is skipped when its target is null.
                if (data.contentEquals("NAVIGATE_OPEN_SETTINGS")) {
                    drawerState?.postTabAction(TabBarItem.BOTTOM_NAVIGATION_SETTINGS)
                    navigationHost?.replaceCurrent()
                }
            } else if (data is CategoryReportDetailsNavigationModel) {
                // A nested report opens a new instance of this screen in place of the current one.
                open(NavigationContexts().ReplaceNavigation(), data)
            } else if (data is CategoryReport) {
                // The category's transactions are listed by their database IDs, under the
                // category's name.
                TransactionListFragment.start(
                    NavigationContexts().ReplaceNavigation(),
                    TransactionIdTransactionFilter(data.category.getFilterTransactionDatabaseIDs()),
                    ScreenType.REPORT_TRANSACTIONS, data.category.getName()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an OK result for the filter request is handled here. Cancelled results and all
            // other request codes go to the superclass.
            requestCode == 5714 && resultCode == Activity.RESULT_OK -> {
                val resultingFilter = data!!.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
                presenter?.applyFilter(resultingFilter)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Any caller can use this to show the screen for a report model.
         */
        fun open(navigationContext: NavigationContext, navigationModel: CategoryReportDetailsNavigationModel) {
            val arguments = Bundle()
            arguments.putSerializable("CATEGORY_REPORT_DETAILS_EXTRA", navigationModel)
            BaseScreen.navigate(navigationContext, CategoryReportDetailsFragment::class.java, arguments)
        }
    }
}
