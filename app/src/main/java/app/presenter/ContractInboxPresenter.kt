/*
 * Drives a contract inbox screen: on resume it clears the list, optionally waits for background
 * progress to reach zero before scanning for contracts, and binds live results for the unhandled
 * plans and for the automatic-scan setting. A scan returns contracts keyed by plan identifier, and
 * mergeContracts pairs each bound plan with its contract. Every list goes through setNewViewState,
 * which switches between the view and the blocking indicator and caches the list in contractInfos.
 * onPause releases what onResume2 binds, so the two must stay paired.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.data.model.Setting2
import app.data.model.SettingKey
import app.di.core.FeatureFlags
import app.injection.factories.ProgressIndicator
import app.menu.BaseMenuPresenter
import app.menu.ResetContractsMenuPresenter
import app.navigation2.Navigator
import app.util.disposeList
import app.util.financialPlanRepository
import app.util.onListChange
import app.util.onObjectChange
import app.util.settingRepository
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.LogLevel
import de.veldadex.kernel.banking.UnifiedLogger
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.view.ContractsView
import de.veldadex.ui.view.plan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.RealmResults
import java.io.Serializable

class ContractInboxPresenter(
        private val getProgressUseCase: ProgressHolder,
        private val scanForContractFinancialPlansUseCase: ContractFinancialPlanInteractor,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        private val contractInboxView: ContractsView,
        private val contractInboxNavigator: Navigator,
        private val contractInboxScreenMenuController: ResetContractsMenuPresenter,
        state: Serializable?,
        session: RealmWriter?,
) :
    BasePresenter<ContractInboxPresenter.ContractInboxPresenterState>(session, state),
    ContractsView.ContractsListener {

    /**
     * Saved state lets a restored presenter skip the automatic scan once one has succeeded;
     * needsContractScan reads the flag from here.
     */
    data class ContractInboxPresenterState(val scanned: Boolean = false) : Serializable

    init {
        // Registers this presenter so the view's callbacks arrive here.
        contractInboxView.setListener(this)
    }

    // region Listeners implementations

    override fun onContractSelected(contractInfo: Pair<BankAccountRecord, Contract>) {
        contractInboxNavigator.navigate(contractInfo)
    }

    override fun onContractDismissed(contractInfo: Pair<BankAccountRecord, Contract>) {
        // The plan is marked dismissed, so it leaves the inbox.
        session?.financialPlanRepository()?.setDismissedType(listOf(contractInfo.plan))
    }

    override fun onAutomaticScanningToggled(toggledOn: Boolean) {
        if (toggledOn) {
            // Turning scanning on starts a scan at once; turning it off only saves the setting.
            reloadContracts()
        }

        // automaticScanSetting stays null until bindObservers runs, and then nothing is saved.
        automaticScanSetting?.let { setting ->
            session?.settingRepository()?.applyValue(setting, toggledOn)
        }
    }

    /**
     * Dismisses every plan currently shown; if no list was ever set, an empty list is passed.
     */
    override fun onDismissAllConfirmed() {
        session?.financialPlanRepository()?.setDismissedType(
            contractInfos?.map { it.plan } ?: emptyList()
        )
    }

    override fun onBackPressed3(): Boolean {
        contractInboxNavigator.navigate("NAVIGATE_EXIT_CONTRACT_INBOX")
        // Returning true marks the back press as handled.
        return true
    }

    // endregion

    // region BasePresenter overrides

    override fun createInitialState() = ContractInboxPresenterState()

    /**
     * Releases the plan binding and ends the progress and menu subscriptions early, then closes
     * the indicator so it cannot stay over the next screen.
     */
    override fun onPause() {
        unbindFinancialPlans()
        progressDisposable?.dispose()
        menuActionDisposable?.dispose()
        logEvent("ContractInboxPresenter#pause()", "contractInboxView.hide()")

        blockingScreenLoadingIndicatorManager.close()
    }

    override fun onResume2() {
        // The list is cleared and the view shown first; bindObservers may then switch back to the
        // indicator.
        setNewViewState(showProgress = false, newViewState = emptyList())
        bindObservers()
    }

    // endregion

    // region ContractInboxPresenter public API

    fun resetContracts() {
        // Clears the dismissed marks before rescanning, so earlier dismissed plans can reappear.
        session?.financialPlanRepository()?.deleteDismissedContracts()
        reloadContracts()
    }

    override fun reloadContracts() {
        // Scan now: the view hides behind the progress indicator until contracts
        // arrive.
        setNewViewState(showProgress = true, newViewState = emptyList())
        loadFinancialPlanContracts()
    }

    // endregion

    // region ContractInboxPresenter private

    private var financialPlans: RealmResults<BankAccountRecord>? = null
    /**
     * Contracts from the last successful scan, keyed by plan identifier; null before that scan.
     */
    private var contractMap: Map<String, Contract>? = null
    /**
     * Last list sent to the view; dismiss-all reads it.
     */
    private var contractInfos: List<Pair<BankAccountRecord, Contract>>? = null
    private var automaticScanSetting: Setting2? = null
    private var progressDisposable: Disposable? = null
    private var menuActionDisposable: Disposable? = null

    private var scanned = false

    /**
     * Defaults to false when there is no session or no stored value.
     */
    private val isAutomaticScanEnabled: Boolean
        get() = session?.settingRepository()?.findOrDefault(SettingKey.AutomaticContractScanningEnabledBool)?.boolValue
                ?: false


    /**
     * True while the saved state records no successful scan or while no list has been cached.
     */
    private val needsContractScan
        get() = !getOrCreateState().scanned || contractInfos == null


    private fun loadFinancialPlanContracts() {
        disposeOnDestroy(
            scanForContractFinancialPlansUseCase.loadContractsForLoginIds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ planContractMap ->
                    contractMap = planContractMap
                    // Records the successful scan in the saved state, which makes
                    // needsContractScan false from here on.
                    updateState(getOrCreateState().copy(scanned = true))
                    scanned = false
                    // The list is cleared before merging, so a failed or empty merge still leaves
                    // the view consistent.
                    setNewViewState(showProgress = false, newViewState = emptyList())
                    // If the plans are not bound yet, the merge gets an empty list and shows
                    // nothing.
                    mergeContracts(financialPlans ?: emptyList(), planContractMap)
                }, { error ->
                    logEvent("ContractInboxPresenter#loadFinancialPlanContracts()", "loading contracts failed: ${error.message}")
                    // The scanned flag is not set on failure, so a later resume can try again.
                    setNewViewState(showProgress = false, newViewState = emptyList())
                })
        )
    }

    private fun bindObservers() {
        // The reset menu entry is shown only when FeatureFlags.isEnabled is true.
        contractInboxScreenMenuController.publishState(if (FeatureFlags.isEnabled) {
            ResetVisibilityState.STATE_SHOW_RESET
        } else {
            ResetVisibilityState.STATE_HIDE_RESET
        })

        if (isAutomaticScanEnabled && needsContractScan) {
            // The progress filter lets only a value of 0 through and checks needsContractScan
            // again. For example, emissions 3, 1, 0 start one scan, and any later 0 is ignored
            // once the scan has been recorded.
            setNewViewState(showProgress = true, newViewState = emptyList())
            // start the scan once no other progress is running
            disposeOnDestroy(
                getProgressUseCase.progressChanges()
                    .filter { it == 0 && needsContractScan }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { loadFinancialPlanContracts() }
                    .also { progressDisposable = it }
            )
        }

        // Without a session nothing is bound, so merges see no plans.
        session?.let { sr ->
            financialPlans = sr.financialPlanRepository().getUnhandledContractPlans().apply {
                // Each change to the plans merges again with the cached contracts; before any scan
                // the map is empty and so is the result.
                onListChange() { financialPlanList ->
                    mergeContracts(financialPlanNorm = financialPlanList, contractMap ?: emptyMap())
                }
            }

            // getOrCreate makes sure a setting object exists for the toggle to write to.
            automaticScanSetting = sr.settingRepository().getOrCreate(SettingKey.AutomaticContractScanningEnabledBool).apply {
                onObjectChange() {
                    // Draws the cached list again with showProgress null, leaving the indicator
                    // alone but updating the enabled actions from the new setting value.
                    setNewViewState(null, contractInfos ?: emptyList())
                }
            }
        }

        // Menu actions are handled only for reset; other actions are ignored.
        disposeOnDestroy(contractInboxScreenMenuController.actionEvents().subscribe { m -> handleMenuAction(menuAction = m) }
            .also { menuActionDisposable = it })
    }

    private fun unbindFinancialPlans() {
        financialPlans?.disposeList()
    }

    private fun handleMenuAction(menuAction: BaseMenuPresenter.MenuAction) {
        when (menuAction) {
            BaseMenuPresenter.MenuAction.ACTION_RESET -> resetContracts()
            else -> {}
        }
    }

    fun logEvent(function: String, message: String) {
        UnifiedLogger.log(LogLevel.INFO, "APP", ContractInboxPresenter::class.java.simpleName, 0, function, message, "")
    }

    /**
     * A null showProgress leaves visibility as it is; true hides the view behind the scanning
     * indicator, false does the reverse. The list, title count and actions are always updated.
     */
    private fun setNewViewState(showProgress: Boolean?, newViewState: List<Pair<BankAccountRecord, Contract>>) {
        showProgress?.apply {
            if (showProgress) {
                logEvent("ContractInboxPresenter#setNewViewState()", "contractInboxView.hide()")
                contractInboxView.hide() // hide contractInboxView
                blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.SCANNING_CONTRACTS)
            } else {
                logEvent("ContractInboxPresenter#setNewViewState()", "contractInboxView.show()")
                contractInboxView.show()
                blockingScreenLoadingIndicatorManager.close()
            }
        }

        contractInfos = newViewState
        contractInboxView.setContractInfos(newViewState)
        contractInboxView.setScreenTitle(newViewState.size)
        // Actions are enabled when the list has entries; two entries give true, an empty list
        // gives false.
        contractInboxView.setActionsEnabled(newViewState.any(), isAutomaticScanEnabled)
    }

    /**
     * Plans with no matching contract are dropped: plans A and B with contracts only for A give
     * the single pair (A, contract of A).
     */
    private fun mergeContracts(financialPlanNorm: List<BankAccountRecord>, contractMap: Map<String, Contract>) {
        financialPlanNorm.mapNotNull {
            contractMap[it.identifier]?.let { contract -> it to contract }
        }.let {
            setNewViewState(showProgress = null, newViewState = it)
        }
    }

    // endregion
}
