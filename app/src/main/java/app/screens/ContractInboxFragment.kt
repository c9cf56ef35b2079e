/*
 * Hosts the contract inbox screen, which is opened with no arguments through the shared NAVIGATOR.
 * onCreate runs injection before onViewCreated reads the two lateinit collaborators; reading
 * either one while it is still unset throws. onViewCreated builds a ContractInboxPresenter from
 * those collaborators, a fresh ContractFinancialPlanInteractor, the blocking loading-indicator
 * manager, the inbox view and the inner navigator. The presenter then navigates by handing
 * ContractInboxNavigator either an exit string or a record-and-contract pair.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.BankAccountRecord
import app.menu.ResetContractsMenuPresenter
import app.navigation2.Navigator
import app.presenter.ContractInboxPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.kernel.banking.Contract
import de.veldadex.ui.view.ContractInboxView
import de.veldadex.ui.view.contract
import de.veldadex.ui.view.plan

class ContractInboxFragment : BaseScreen<ContractInboxPresenter>() {

    companion object {

        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, ContractInboxFragment::class.java)
        }
    }

    override val layoutResId: Int = R.layout.contract_inbox_screen

    override val menuResId = R.menu.menu_contract_inbox

    /**
     * The same instance serves as the fragment's menu handler and as the presenter's menu
     * controller.
     */
    lateinit var contractInboxScreenMenuController: ResetContractsMenuPresenter

    lateinit var getProgressUseCase: ProgressHolder

    /**
     * A string other than the exit request throws, while destinations that are neither strings nor
     * pairs fall through with no effect.
     */
    private inner class ContractInboxNavigator : Navigator {

        override fun navigate(destination: Any?) {
            when (destination) {
                is String -> {
                    // The exit request replaces the current entry through navigationHost and does
                    // nothing when the host is null.
                    when (destination) {
                        "NAVIGATE_EXIT_CONTRACT_INBOX" -> navigationHost?.replaceCurrent()
                        else -> throw IllegalStateException("Unknown navigation request for ContractInboxNavigator")
                    }
                }
                is Pair<*, *> -> {
                    // The pair is read as record then contract through an unchecked cast, so a
                    // pair of other types fails only when plan or contract is read. Each entry of
                    // the contract's displayable metadata becomes a type-to-string pair for the
                    // create screen, and the source is fixed to plan details with suggestion off.
                    CreateFinancialPlanFragment.launch(
                            context = NavigationContexts().ReplaceNavigation(),
                            plan = (destination as Pair<BankAccountRecord, Contract>).plan,
                            source = FinancialPlanScreen.PLAN_DETAILS,
                            contractMetadata = (destination as Pair<BankAccountRecord, Contract>).contract.displayableMetaData.map {
                                it.value.type to it.value.string
                            },
                            isContractSuggestion = false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = getString(R.string.FinancialPlan_InboxContracts_Title)
        setHomeAsUpEnabled(true)

        // Set before the presenter is built, from the injected controller that is also passed to
        // the presenter.
        menuHandler = contractInboxScreenMenuController

        val model = ContractFinancialPlanInteractor()
        val progressIndicator = blockingScreenLoadingIndicatorManager
        val stateFragment = view.findViewById<ContractInboxView>(ViewIds.contract_inbox_view)
        val navigator = ContractInboxNavigator()

        presenter = ContractInboxPresenter(
                getProgressUseCase = getProgressUseCase,
                scanForContractFinancialPlansUseCase = model,
                blockingScreenLoadingIndicatorManager = progressIndicator,
                contractInboxView = stateFragment,
                contractInboxNavigator = navigator,
                contractInboxScreenMenuController = contractInboxScreenMenuController,
                state = getPresenterState(savedInstanceState),
                session = injector
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }
}
