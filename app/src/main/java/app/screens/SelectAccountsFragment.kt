/*
 * Lets the user pick which of the accounts detected for a connected login should be added. open
 * stores the login id as an argument, which is read back with argumentOrThrow. onViewCreated
 * builds a SelectAccountsPresenter with the view, the injected fetch use case, a new
 * ContractFinancialPlanInteractor and a SaveMenuItemPresenter that also serves as menuHandler. The
 * inner navigator receives the presenter's navigation models. The save string shows a toast and
 * opens the host's current screen, while a map of contracts is parked in dataParkingLot and handed
 * on to the contract suggestions screen.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.di.presenters.ToastQueue
import app.util.argumentOrThrow
import app.menu.SaveMenuItemPresenter
import app.navigation2.Navigator
import app.presenter.SelectAccountsPresenter
import app.format.token.ParkingTicketStore
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.Contract
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.view.SelectAccountsView
import de.veldadex.util.LocalizedStrings

/**
 * Screen that allows a user to select the accounts which should be added.
 */
class SelectAccountsFragment : BaseScreen<SelectAccountsPresenter>() {
    /**
     * Set by the inject call in onCreate before onViewCreated passes it to the presenter.
     */
    lateinit var startFetchUseCase: FetchRequester
    private val layoutId = R.layout.select_accounts_screen
    private val menuId = R.menu.menu_select_accounts
    /**
     * Reading this without the CONNECTED_LOGIN_ID argument throws the given IllegalStateException
     * instead of yielding null.
     */
    private val connectedLoginIdArg by argumentOrThrow<String>("CONNECTED_LOGIN_ID", IllegalStateException("Argument login id missing."))

    override val menuResId: Int get() {
        return menuId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hasNoUpAction = false
        // Passes false, so unlike the account settings screens this one does not enable the up
        // action.
        setHomeAsUpEnabled(hasNoUpAction)
        title = LocalizedStrings.AddAccountStrings.detectedAccountsViewTitle()
        val selectAccountsView = view.findViewById<SelectAccountsView>(ViewIds.select_accounts_view)
        val selectAccountsNavigator = SelectAccountsNavigator()

        val saveMenuItemPresenter = SaveMenuItemPresenter()
        menuHandler = saveMenuItemPresenter
        val presenterState = getPresenterState(savedInstanceState)

        presenter = 
            SelectAccountsPresenter(
                view = selectAccountsView,
                startFetchUseCase = startFetchUseCase,
                scanForContractFinancialPlansUseCase = ContractFinancialPlanInteractor(),
                selectAccountsNavigator = selectAccountsNavigator,
                loginId = connectedLoginIdArg,
                selectAccountsMenuViewController = saveMenuItemPresenter,
                savedInstanceState = presenterState,
                dataParkingLot = this.dataParkingLot,
                blockingScreenLoadingIndicatorManager = this.blockingScreenLoadingIndicatorManager,
                realmWriter = injector
            )
        
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val layoutResId: Int get() {
        return layoutId
    }

    inner class SelectAccountsNavigator : Navigator {
        override fun navigate(navigationModel: Any?) {
            when (navigationModel) {
                is String -> when (navigationModel) {
                    "NAVIGATE_SAVE_SELECTED_ACCOUNTS" -> {
                        infoToastQueue.showToast(ToastQueue.InfoToast(text = LocalizedStrings.AddAccountStrings.loginAddedFinishMessage()))
                        navigationHost?.openCurrent()
                    }
                }
                else -> {
                    // Every non-string model is cast to Map<String, Contract>. The type arguments
                    // go unchecked, so only a value that is not a Map fails here, with a
                    // ClassCastException.
                    val contracts = (navigationModel as Map<String, Contract>)
                    // Only the keys are passed on, as a list. The full map travels through the
                    // parking ticket, so a map of two contracts gives a two-item list plus one
                    // ticket.
                    val contractMap = contracts.keys.map { it }
                    // Stores the whole map under CONTRACT_SUGGESTION_PROCESS; the returned ticket
                    // is passed to the suggestions screen with the keys.
                    val ticket =
                        dataParkingLot.storeForProcess(navigationModel, ParkingTicketStore.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
                    ContractSuggestionsFragment.navigate(
                        NavigationContexts().ReplaceNavigation(true),
                        contractMap,
                        ticket,
                        true
                    )
                }
            }
        }
    }

    companion object {
        fun open(navigationContext: NavigationContext, loginId: String) {
            val args = Bundle()
            args.putString("CONNECTED_LOGIN_ID", loginId)
            BaseScreen.NAVIGATOR.navigate(navigationContext, SelectAccountsFragment::class.java, args)
        }
    }
}
