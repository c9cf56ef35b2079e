/*
 * Lets the user search for a provider whose contract can be cancelled, for the CancellationRequest
 * passed in by open. onViewCreated takes the request's type as cancellationEntryPoint and hands it
 * to the view. It then builds a CancelContractSelectProviderPresenter from the injected budgets
 * interactor and mappers, the search menu presenter installed as menuHandler, and the saved state.
 * Text typed into the action bar SearchView goes to menuHandler, and collapsing the search reloads
 * contracts when the entry point is ALL_CONTRACTS_CANCELLATIONS. The navigator sends emitted
 * requests either back to this screen or on to the cancellation form.
 */
package app.screens

import android.app.SearchManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import app.util.argumentOrDefault
import app.menu.SearchMenuPresenter
import app.navigation2.Navigator
import app.presenter.CancelContractSelectProviderPresenter
import app.presentation.mapping.viewmodel.CancelContractProviderViewModelMapper
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.BudgetsInteractor
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.view.CancelContractSelectProviderView
import de.veldadex.util.LocalizedStrings

/**
 * This class is responsible for allowing the user to search a particular company which is
 * supported for canceling the contract.
 */
class CancelContractSelectProviderFragment : BaseScreen<CancelContractSelectProviderPresenter>() {

    /**
     * These three lateinit fields are set by the inject call in onCreate and must not be read
     * before it.
     */
    lateinit var cancelContractProviderViewModelObjectMapper: CancelContractProviderViewModelMapper
    lateinit var financialPlanViewModelObjectMapper: FinancialPlanViewModelMapper
    lateinit var financialPlansViewDataUseCase: BudgetsInteractor

    private val layoutId = R.layout.cancel_contract_select_provider_screen
    private val menuId = R.menu.menu_search_cancel_contract_providers

    /**
     * Starts as SINGLE_CONTRACT_CANCELLATION and is overwritten from the argument in
     * onViewCreated. The collapse listener reads it later.
     */
    private var cancellationEntryPoint: CancellationRequest.CancellationType =
        CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION

    override val menuResId: Int get() {
        return menuId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onSearchMenuItemReady(searchItem: MenuItem, searchManager: SearchManager, menu: Menu) {
        super.onSearchMenuItemReady(searchItem, searchManager, menu)

        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView

        // activity!! throws if the fragment is not attached when the menu is built. The searchable
        // configuration comes from the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        searchView.setIconifiedByDefault(true)

        searchView.setQueryHint(LocalizedStrings.CancelContractStrings.providerSearchBarPlaceholderText())

        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Only the all-contracts entry point reloads on collapse; every other entry point
                // keeps the presenter's current list.
                if (cancellationEntryPoint === CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS) {
                    reloadContracts()
                }
                return false
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }
        }
        )

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchString: String): Boolean {
                // Both submit and each text change forward the query, so results filter as the
                // user types. Returning true marks the event as handled.
                menuHandler?.setSearch(searchString)
                return true
            }

            override fun onQueryTextChange(searchString: String): Boolean {
                menuHandler?.setSearch(searchString)
                return true
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cancellationNavigationModel: CancellationRequest by argumentOrDefault(
                "NAVIGATION_MODEL_EXTRA_KEY",
                CancellationRequest.Builder().build())

        // Copied into a field because the collapse listener set up in onSearchMenuItemReady needs
        // the entry point after this method returns.
        cancellationEntryPoint = cancellationNavigationModel.type
        val cancelContractSelectProviderView: CancelContractSelectProviderView = view.findViewById(ViewIds.cancel_contract_select_provider_view)
        // The view receives the same entry point value that the field holds.
        cancelContractSelectProviderView.cancellationEntryPoint = cancellationEntryPoint
        val cancelContractSelectProviderNavigator = CancelContractSelectProviderNavigator()

        val searchMenuPresenter = SearchMenuPresenter()
        menuHandler = searchMenuPresenter
        val presenterState = getPresenterState(savedInstanceState)

        presenter = (
                CancelContractSelectProviderPresenter(
                dataParkingLot,
                cancellationNavigationModel,
                financialPlansViewDataUseCase,
                cancelContractSelectProviderView,
                cancelContractSelectProviderNavigator,
                searchMenuPresenter,
                blockingScreenLoadingIndicatorManager,
                financialPlanViewModelObjectMapper,
                cancelContractProviderViewModelObjectMapper,
                presenterState,
                injector))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Subscribes the presenter again, so the contract list and the provider search are read anew. */
    private fun reloadContracts() {
        presenter?.onPause()
        presenter?.onResume2()
    }

    override val layoutResId: Int get() {
        return layoutId
    }

    private inner class CancelContractSelectProviderNavigator : Navigator {
        override fun navigate(navigationModel: Any?) {
            if (navigationModel is CancellationRequest) {
                // A request that notifies the customer and is not immediate reopens this selection
                // screen with the new request, for example notifyCustomer=true and
                // immediate=false. Any other combination, such as immediate=true, goes to the
                // cancellation form.
                if (navigationModel.notifyCustomer && !navigationModel.immediate) {
                    CancelContractSelectProviderFragment.open(
                            NavigationContexts().ReplaceNavigation(),
                            navigationModel)
                } else {
                    CancelContractFragment.open(
                            NavigationContexts().ReplaceNavigation(),
                            navigationModel)
                }
            }
        }
    }

    companion object {

        /**
         * Opens this screen with the given cancellation request.
         */
        fun open(navigationContext: NavigationContext, cancelContractNavigationModel: CancellationRequest) {
            val args = Bundle()
            // This literal must match the key read in onViewCreated, because no shared constant
            // links the two.
            args.putSerializable("NAVIGATION_MODEL_EXTRA_KEY", cancelContractNavigationModel)
            BaseScreen.NAVIGATOR.navigate(navigationContext, CancelContractSelectProviderFragment::class.java, args)
        }
    }
}
