/*
 * Lets the user pick accounts for a transaction filter and returns the edited filter to the screen
 * that opened it. The companion's navigate serializes the filter, a flag for transaction-incapable
 * accounts and FilterAccountsSettings into arguments. onViewCreated reads them back with defaults
 * and builds FilterAccountsPresenter, whose navigation requests go through
 * FilterAccountsNavigationListener. Injection in onCreate must run first, since the presenter
 * receives the injected group name provider.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.format.token.AccountGroupNameProvider
import app.navigation2.Navigator
import app.presenter.FilterAccountsPresenter
import app.presenter.FilterAccountsPresenter.FilterAccountsSettings
import app.transaction.filter.TransactionFilter
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.FilterAccountsView
import de.veldadex.util.LocalizedStrings
import javax.inject.Inject

class FilterAccountsFragment : BaseScreen<FilterAccountsPresenter>() {

    /**
     * Filled by the component injection in onCreate; as a lateinit property it throws if read
     * before that.
     */
    @Inject
    lateinit var defaultGroupNamesProvider: AccountGroupNameProvider

    override val layoutResId: Int = R.layout.filter_accounts_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the provider is set before onViewCreated passes it to the presenter.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults apply when a key is missing: an empty filter, false for the account flag, and
        // fresh settings.
        val transactionFilter: TransactionFilter by argumentOrDefault("FILTER_REQUEST_MODEL_EXTRA", TransactionFilter.empty())
        val includeTransactionIncapableAccounts: Boolean by argumentOrDefault("WITH_TRANSACTION_INCAPABLE_ACCOUNTS", false)
        val filterAccountsSettings: FilterAccountsSettings by argumentOrDefault("FILTER_ACCOUNTS_SETTINGS_EXTRA", FilterAccountsSettings())

        title = LocalizedStrings.AccountPickerStrings.viewTitle()
        presenter = FilterAccountsPresenter(
                includeTransactionIncapableAccounts,
                transactionFilter,
                requireView().findViewById<View>(ViewIds.filter_accounts_view) as FilterAccountsView,
                defaultGroupNamesProvider,
                FilterAccountsNavigationListener(),
                filterAccountsSettings,
                getPresenterState(savedInstanceState),
                injector
        )
    }

    /**
     * A TransactionFilter is the finished selection and is returned with RESULT_OK under
     * RESULTING_FILTER_REQUEST_MODEL. The cancel command closes the screen without a result.
     * Unknown strings throw, while other request types are ignored.
     */
    private inner class FilterAccountsNavigationListener : Navigator {

        override fun navigate(navigationContainer: Any?) {
            when (navigationContainer) {

                is TransactionFilter -> navigationHost?.openCurrentForResult(Activity.RESULT_OK, Bundle().apply { putSerializable("RESULTING_FILTER_REQUEST_MODEL", navigationContainer) })

                is String -> when (navigationContainer) {
                    "NAVIGATE_CANCEL_FILTER_ACCOUNTS" -> navigationHost?.replaceCurrent()

                    else -> throw IllegalStateException("Unknown navigation request for FilterAccountsNavigator")
                }
            }
        }
    }

    companion object {

        fun navigate(
                navigationContext: NavigationContext,
                transactionFilter: TransactionFilter,
                withTransactionIncapableAccounts: Boolean,
                filterAccountsSettings: FilterAccountsSettings = FilterAccountsPresenter.FilterAccountsSettings()
        ) {
            // Writes the three values under the keys onViewCreated reads; settings default to a
            // fresh FilterAccountsSettings.
            BaseScreen.navigate(
                    navigationContext,
                    FilterAccountsFragment::class.java,
                    Bundle().apply {
                        putSerializable("FILTER_REQUEST_MODEL_EXTRA", transactionFilter)
                        putBoolean("WITH_TRANSACTION_INCAPABLE_ACCOUNTS", withTransactionIncapableAccounts)
                        putSerializable("FILTER_ACCOUNTS_SETTINGS_EXTRA", filterAccountsSettings)
                    }
            )
        }
    }

}
