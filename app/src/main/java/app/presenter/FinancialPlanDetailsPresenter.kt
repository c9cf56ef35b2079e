/*
 * Drives a financial plan's details screen and keeps its contract models in a parking store while
 * only their tickets live in serializable presenter state. On resume the plan is loaded from the
 * session and observed, and each change pushes cancellation and switch data to the view and
 * re-parks the cancel, status and switch models. View callbacks read those models back through
 * their tickets to run async requests for cancellation status, cancellation parameters or a switch
 * PDF, with a blocking indicator open until the result arrives on the main thread. Menu actions
 * from the menu controller are routed to delete, edit or attachment linking, and linking writes an
 * access-key setting into the plan before navigating to an external URL. Back, deletion or the
 * plan vanishing drops every ticket of the cancel process before navigating away.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.FinancialPlanScreen
import app.backup.RealmWriter as Session
import app.transaction.filter.FinancialPlanTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.data.model.BankAccountRecord
import app.data.model.Setting
import app.data.model.SettingKey
import app.account.offline.RealmWriter
import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper
import app.injection.factories.ProgressIndicator
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.FinancialPlanMenuController
import app.menu.FinancialPlanMenuController.FinancialPlanState
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.util.disposeObject
import app.util.doNothing
import app.util.financialPlanRepository
import app.util.financialPlanCancellationDate
import app.util.cancelContractCreateDate
import app.util.cancelContractModel
import app.util.cancelContractSentDate
import app.util.cancelContractStatusModel
import app.util.financialCategory
import app.util.switchContractModel
import app.util.isLinkedWithDocutain
import app.util.onObjectChangeOptional
import app.util.runAsync
import app.util.settingRepository
import de.veldadex.kernel.banking.CancelContractCancellationStatusResult
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.CancelContractStatusModel
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.SwitchContractModel
import de.veldadex.kernel.banking.SwitchContractSignupDateTargetView
import de.veldadex.kernel.banking.SwitchContractSignupPDFResult
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.CancellationRequest.CancellationType
import de.veldadex.ui.view.CancelContractView2
import de.veldadex.ui.view.CancelContractView2.CancelContractListener
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Registers itself as the view's listener in init, so view callbacks land here from construction
 * on; session and savedInstanceState go to the base presenter that owns the state.
 */
class FinancialPlanDetailsPresenter(
        private val financialPlanId: String,
        private val saveFinancialPlanCancellationSettingsUseCase: CancelContractUseCase,
        private val financialPlanDetailsView: CancelContractView2,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        private val analyticsCollector: AnalyticsTracker,
        private val financialPlanDetailsMenuController: FinancialPlanMenuController,
        private val dataParkingLot: ParkingTicketStore,
        private val financialPlanDetailsNavigator: Navigator,
        savedInstanceState: Serializable?,
        session: Session?,
        private val sitFinancialPlanViewModelObjectMapper: FinancialPlanViewModelMapper,
        shouldEditRegularContract: Boolean,
        isGooglePlayServicesAvailable: Boolean,
        fromLinkingDocutainAttachment: Boolean,
        docutainAccessKeyForLinkingAttachment: String?
) : BasePresenter<FinancialPlanDetailsPresenter.FinancialPlanDetailsPresenterState>(session, savedInstanceState),
        CancelContractListener {

    /**
     * Holds only parking tickets, flags and identifiers, so it stays Serializable; the models
     * themselves stay in dataParkingLot and must be looked up through these tickets.
     */
    data class FinancialPlanDetailsPresenterState(
            val cancelContractModelParkingTicket: String? = null,
            val switchContractModelParkingTicket: String? = null,
            val cancelContractStatusParkingTicket: String? = null,
            val shouldEditRegularContract: Boolean = false,
            val financialPlanId: String? = null,
            val docutainAccessKeyForLinkingAttachment: String? = null,
            val toLinkAttachmentFromDocutain: Boolean = false
    ) : Serializable

    /**
     * Reassigned in loadFinancialPlan because onPause disposes it, and an RxJava
     * CompositeDisposable that has been disposed immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()
    /**
     * Set only in loadFinancialPlan and only when a session exists, so it stays null before the
     * first resume; the menu, compare, transactions and delete handlers do nothing useful while it
     * is null.
     */
    private var financialPlan: BankAccountRecord? = null

    init {
        financialPlanDetailsView.setListener(this)
        financialPlanDetailsView.setGooglePlayServicesAvailable(isGooglePlayServicesAvailable)
        financialPlanDetailsView.setFromLinkingDocutainAttachment(fromLinkingDocutainAttachment)
        // The constructor arguments overwrite the flags, id and access key in any restored state,
        // while parking tickets restored from savedInstanceState are kept.
        updateState(
            getOrCreateState().copy(
                shouldEditRegularContract = shouldEditRegularContract,
                financialPlanId = financialPlanId,
                docutainAccessKeyForLinkingAttachment = docutainAccessKeyForLinkingAttachment,
                toLinkAttachmentFromDocutain = fromLinkingDocutainAttachment)
        )
    }

    /**
     * Used when nothing was restored, so every ticket starts null and every model getter below
     * returns null.
     */
    override fun createInitialState(): FinancialPlanDetailsPresenterState = FinancialPlanDetailsPresenterState()

    private var requestDisposable: Disposable? = null

    /**
     * Each read goes back to the store through the current ticket, so a model re-parked by
     * storeCancelContractModel is seen on the next read without caching.
     */
    private val cancelContractModel: CancelContractModel?
        get() = getOrCreateState().cancelContractModelParkingTicket?.let {
            dataParkingLot.get<CancelContractModel>(it)
        }

    private val cancelContractStatusModel: CancelContractStatusModel?
        get() = getOrCreateState().cancelContractStatusParkingTicket?.let {
            dataParkingLot.get<CancelContractStatusModel>(it)
        }

    private val switchContractModel: SwitchContractModel?
        get() = getOrCreateState().switchContractModelParkingTicket?.let {
            dataParkingLot.get<SwitchContractModel>(it)
        }

    /**
     * removeTicketsForProcess drops every entry parked under CANCEL_CONTRACT_PROCESS, which covers all three
     * model tickets in state and the parameter and status results. Those tickets must not be read
     * after this call.
     */
    private fun navigateAfterAction() {
        dataParkingLot.removeTicketsForProcess(CANCEL_CONTRACT_PROCESS)
        // The same flag chooses the exit route: "NAVIGATE_DONE" when editing a regular contract,
        // otherwise "NAVIGATE_CLOSE".
        if (getOrCreateState().shouldEditRegularContract) {
            financialPlanDetailsNavigator.navigate("NAVIGATE_DONE")
        } else {
            financialPlanDetailsNavigator.navigate("NAVIGATE_CLOSE")
        }
    }

    override fun onCancellationStatusClicked() {
        // With no parked status model the tap is ignored and no indicator is shown.
        val statusModel = cancelContractStatusModel
        if (statusModel != null) {
            blockingScreenLoadingIndicatorManager.showDefault()
            statusModel
                .runAsync { cancellationStatus() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: CancelContractCancellationStatusResult ->
                    blockingScreenLoadingIndicatorManager.close()
                    // An error wins over a result; when both are null the indicator closes and
                    // nothing else happens.
                    if (result.error != null) {
                        financialPlanDetailsView.showError(result.error!!)
                    } else if (result.result != null) {
                        val cancellationStatus = result.result!!
                        // The status is persisted for the plan before navigating, and the result
                        // is parked under the cancel process so navigateAfterAction later drops it
                        // too.
                        saveFinancialPlanCancellationSettingsUseCase.updateStatus(financialPlanId, cancellationStatus)
                        val cancelContractTicket = dataParkingLot.storeForProcess(result.result, CANCEL_CONTRACT_PROCESS)
                        financialPlanDetailsNavigator.navigate(cancelContractTicket)
                    }
                }
        }
    }

    fun onLinkAttachmentRequested() {
        // Returns early without an access key because onCreateClicked force-unwraps that key.
        if (getOrCreateState().docutainAccessKeyForLinkingAttachment == null) {
            return
        }
        val financialPlan = financialPlan
        // A plan already linked only shows the alert; an unloaded or unlinked plan goes on to
        // create the link.
        if (financialPlan != null && financialPlan.isLinkedWithDocutain) {
            financialPlanDetailsView.showAlreadyLinkedAlert()
        } else {
            onCreateClicked()
        }
    }

    override fun onResume2() {
        // The plan is loaded first so the menu subscription and the menu state exist before the
        // link action title is set and the view is shown.
        loadFinancialPlan()
        financialPlanDetailsMenuController.setActionTitle(LocalizedStrings.DocutainStrings.linkRequestNavigationActionTitle(),
            MenuAction.ACTION_LINK_ATTACHMENT)
        financialPlanDetailsView.show()
    }

    override fun onPause() {
        // Ends the menu subscription and releases the plan object; onResume2 rebuilds both through
        // loadFinancialPlan.
        disposables.dispose()
        financialPlan?.disposeObject()
        requestDisposable?.let {
            if (it.isDisposed) return
        }
        requestDisposable?.dispose()
    }

    override fun onSwitchContractPdfClicked() {
        // Without a parked switch model nothing happens and no indicator opens.
        val model = switchContractModel ?: return
        blockingScreenLoadingIndicatorManager.showDefault()
        model
                .runAsync { signupPDF() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: SwitchContractSignupPDFResult ->
                    blockingScreenLoadingIndicatorManager.close()
                    if (result.error != null) {
                        financialPlanDetailsView.showError(result.error!!)
                    } else {
                        // The PDF result is parked with plain store, not storeForProcess, so
                        // removing the cancel-process tickets does not drop it.
                        financialPlanDetailsNavigator.navigate(OpenPdfFileNavigationModel(
                                dataParkingLot.store(result.result),
                                LocalizedStrings.SwitchContractStrings.summaryPdfFileName(),
                                null
                        ))
                    }
                }
    }

    /**
     * Inside one write transaction this removes every setting of the plan whose key equals the
     * access-key string, which undoes the link written by onCreateClicked.
     */
    override fun onInfoClicked() {
        getOrCreateState().financialPlanId?.let { planId ->
            RealmWriter.write { session ->
                val financialPlan = session.realm.financialPlanRepository.findById(planId)
                financialPlan?.let { plan: BankAccountRecord ->
                    val settingsToDelete: MutableList<Setting> = ArrayList()
                    for (setting in plan.settings) {
                        val keyRawValue = setting.keyRawValue
                        // Setting under which the Docutain access key of the plan is stored
                        if (keyRawValue.contentEquals("__!!DocutainAccessKey")) {
                            settingsToDelete += setting
                        }
                    }
                    // The plan is updated only when at least one setting was deleted, so a plan
                    // with no such key is left untouched.
                    if (settingsToDelete.isNotEmpty()) {
                        session.deleteAll(settingsToDelete, true)
                        session.update(plan)
                    }
                }
            }
        }
    }

    override fun onOpenDocumentClicked(docutainAccessKey: String?) {
        // The access key is appended as given, with no encoding.
        financialPlanDetailsNavigator.navigate("Docutain://OpenDocument?AccessKey=" + docutainAccessKey)
    }

    private fun loadFinancialPlan() {
        // A fresh container replaces the one disposed in onPause; see the field comment.
        disposables = CompositeDisposable()
        session?.let { session: Session ->
            val financialPlanDB = session.financialPlanRepository.findById(financialPlanId, true)
            // The callback runs on every change of the record; a null plan means it no longer
            // exists, so the screen clears its tickets and leaves.
            financialPlanDB?.onObjectChangeOptional { financialPlan: BankAccountRecord? ->
                if (financialPlan == null) {
                    navigateAfterAction()
                } else {
                    sendShowDetailsAnalytics(financialPlan)
                    val model = financialPlan.cancelContractModel
                    val statusModel = financialPlan.cancelContractStatusModel
                    // Both models are re-parked on every change, each replacing its previous
                    // ticket, so the tickets in state always point at the latest values.
                    storeCancelContractStatusModel(statusModel)
                    financialPlanDetailsView.setCancelContractInfo(model to statusModel)
                    storeCancelContractModel(model)
                    financialPlanDetailsView.setFormattedCancellationCreatedDate(
                            financialPlan.cancelContractCreateDate?.financialPlanCancellationDate
                    )
                    financialPlanDetailsView.setFormattedCancellationSentDate(
                            financialPlan.cancelContractSentDate?.financialPlanCancellationDate
                    )
                    financialPlanDetailsView.setFinancialPlan(financialPlan)
                    val switchContractModel = financialPlan.switchContractModel
                    // The signup date reaches the view only when a switch model exists and yields
                    // a date for the details view; otherwise the view is not called.
                    switchContractModel?.let {
                        val date = it.signupDate(SwitchContractSignupDateTargetView.DETAILS)
                        date?.let {
                            financialPlanDetailsView.setSwitchSignupDate(true, it)
                        }
                    }
                    // Stored even when null, so a switch model that disappears replaces the old
                    // ticket with a ticket for null.
                    storeSwitchContractModel(switchContractModel)
                }
            }
            // Kept after the listener is attached so click handlers act on this same managed
            // record.
            this.financialPlan = financialPlanDB
        }
        // Menu actions are handled on the main thread and are tied to disposables, so they stop at
        // onPause.
        disposables.add(financialPlanDetailsMenuController.actionEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleMenuActionLocal(it)
        })
        // Example: a presenter built with fromLinkingDocutainAttachment true publishes
        // LINK_ATTACHMENT_FROM_DOCUTAIN; otherwise it publishes the default details state.
        val menuState: FinancialPlanState = if (getOrCreateState().toLinkAttachmentFromDocutain) {
            FinancialPlanState.LINK_ATTACHMENT_FROM_DOCUTAIN
        } else {
            FinancialPlanState.DEFAULT_MENU_STATE_FOR_FINANCIAL_PLAN_DETAILS
        }
        financialPlanDetailsMenuController.publishState(menuState)
    }

    private fun sendShowDetailsAnalytics(financialPlan: BankAccountRecord) {
        // Requires a category on the plan; a plan without one throws here inside the change
        // callback.
        val category = financialPlan.financialCategory!!
        val data: MutableMap<String, String> = HashMap()
        data["categoryIdentifier"] = category.identifier
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.FinancialPlan_ShowDetails.toString(), data)
    }

    private fun trackAffiliateVisit(financialCategory: FinancialCategory) {
        val data: MutableMap<String, String> = HashMap()
        // The source is always PLANS_LIST, whatever screen opened the details.
        data["source"] = FinancialPlanScreen.PLANS_LIST.toString()
        data["categoryIdentifier"] = financialCategory.identifier
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.FinancialPlan_VisitAffiliate.toString(), data)
    }

    private fun onMore() {
        // The record is deleted only when loaded and a session exists, but the screen navigates
        // away in every case.
        financialPlan?.let {
            session?.financialPlanRepository?.deleteElement(it, true)
        }
        navigateAfterAction()
    }

    override fun onCompareClicked() {
        financialPlan?.let {
            // As in the analytics above, a plan without a category throws; the affiliate target
            // comes from that category.
            val financialCategory = it.financialCategory!!
            trackAffiliateVisit(financialCategory)
            financialPlanDetailsNavigator.navigate(financialCategory.affiliate)
        }
    }

    override fun onCreateClicked() {
        // Needs a plan id in state and a non-null access key, since the key is force-unwrapped
        // both in the write block and in the URL.
        val financialPlanId = getOrCreateState().financialPlanId
        financialPlanId?.let {
            RealmWriter.write { session ->
                val financialPlan = session.realm.financialPlanRepository.findById(it)
                financialPlan?.also {
                    val settings = financialPlan.settings
                    // A new setting under the access-key string is added to the plan in a write
                    // transaction, which is what isLinkedWithDocutain and onInfoClicked later look
                    // for.
                    val keySetting = session.createNew(Setting::class.java)
                    keySetting.keyRawValue = "__!!DocutainAccessKey"
                    keySetting.stringValue = getOrCreateState().docutainAccessKeyForLinkingAttachment!!
                    settings += (keySetting)
                    session.update(it)
                }.doNothing()
            }
            // The plan identifier in this URL comes from the presenter's loaded plan, not from the
            // record found in the write block, so it is null before loading.
            financialPlanDetailsNavigator.navigate(
                    "Docutain://ConnectDocument?AccessKey=${getOrCreateState().docutainAccessKeyForLinkingAttachment!!}" +
                            "&Veldadex_Object_ID=${financialPlan?.identifier}"
            )
        }
    }

    override fun onLinkAttachmentClicked() {
        // Unlike onCreateClicked, this writes no setting and sends only the plan identifier.
        financialPlanDetailsNavigator.navigate("Docutain://ConnectDocument?Veldadex_Object_ID=${financialPlan?.identifier}")
    }

    override fun onShowAllTransactionsClicked() {
        financialPlan?.let {
            val financialPlanId: MutableList<String> = mutableListOf()
            financialPlanId.add(it.identifier)
            // A filter for this single plan combined with a timeframe that has both bounds null.
            financialPlanDetailsNavigator.navigate(FinancialPlanTransactionFilter(financialPlanId)
                    .and(TimeframeTransactionFilter(null, null)))
        }
    }

    override fun onDeleteConfirmed() {
        onMore()
    }

    private fun handleMenuActionLocal(action: MenuAction) {
        // Edit and link need a loaded plan; any other action is ignored.
        when (action) {
            MenuAction.ACTION_DELETE -> financialPlanDetailsView.showDeleteDialog()
            MenuAction.ACTION_EDIT -> financialPlan?.let {
                navigateToEditFinancialPlan(it)
            }
            MenuAction.ACTION_LINK_ATTACHMENT -> financialPlan?.let {
                onLinkAttachmentRequested()
            }
            else -> return
        }
    }

    fun navigateToEditFinancialPlan(financialPlan: BankAccountRecord) {
        financialPlanDetailsNavigator.navigate(financialPlan)
    }

    override fun onStagingProviderIdEntered(providerId: String) {
        // An empty id leaves the model's provider unchanged, yet the parameter request is still
        // sent.
        if (providerId.isNotEmpty()) {
            cancelContractModel?.testUseProviderID(providerId)
        }
        requestCancelContractParameters()
    }

    private fun requestCancelContractParameters() {
        // Does nothing without a session or a parked cancel model.
        if (session == null) {
            return
        }
        val model = cancelContractModel ?: return
        blockingScreenLoadingIndicatorManager.showDefault()
        // The parameters call runs off the main thread and its result is handled on the main
        // thread.
        model.runAsync { parameters() }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { cancelContractParametersResult ->
                    blockingScreenLoadingIndicatorManager.close()
                    if (cancelContractParametersResult.error != null) {
                        financialPlanDetailsView.showError(cancelContractParametersResult.error!!)
                    } else {
                        val parameterList: ArrayList<CancelContractParameter> = cancelContractParametersResult.result!!
                        // More than one parameter parks the whole list and sends it through iban
                        // with notifyCustomer true. Otherwise only the first parameter is parked
                        // and sent through iban with notifyCustomer false. An empty list only
                        // closes the indicator.
                        if (parameterList.size > 1) {
                            val parameterListJsonParkingTicket =
                                    dataParkingLot.storeForProcess(cancelContractParametersResult.result, CANCEL_CONTRACT_PROCESS)
                            // contractNumber and iban receive parking tickets, not raw values, so
                            // the receiver has to resolve them from the store while the cancel
                            // process is alive.
                            val cancellationRequest: CancellationRequest = CancellationRequest.Builder()
                                    .type(CancellationType.SINGLE_CONTRACT_CANCELLATION)
                                    .contractNumber(getOrCreateState().cancelContractModelParkingTicket)
                                    .iban(parameterListJsonParkingTicket)
                                    .notifyCustomer(true)
                                    .address(sitFinancialPlanViewModelObjectMapper.map(financialPlan))
                                    .build()
                            financialPlanDetailsNavigator.navigate(cancellationRequest)
                        } else if (parameterList.isNotEmpty()) {
                            // Example: a list of one parameter parks parameterList[0] on its own
                            // rather than the one-element list.
                            val parameterJsonParkingTicket =
                                    dataParkingLot.storeForProcess(parameterList[0], CANCEL_CONTRACT_PROCESS)
                            val cancellationRequest = CancellationRequest.Builder()
                                    .type(CancellationType.SINGLE_CONTRACT_CANCELLATION)
                                    .contractNumber(getOrCreateState().cancelContractModelParkingTicket)
                                    .iban(parameterJsonParkingTicket)
                                    .notifyCustomer(false)
                                    .address(sitFinancialPlanViewModelObjectMapper.map(financialPlan))
                                    .build()
                            financialPlanDetailsNavigator.navigate(cancellationRequest)
                        }
                    }
                }
    }

    override fun onCancelContractClicked() {
        val cancelContractModel = cancelContractModel ?: return
        // For a staging model this only sets the view loading; the request is then sent from
        // onStagingProviderIdEntered.
        if (cancelContractModel.usesStaging()) {
            financialPlanDetailsView.setLoading(true)
        } else {
            requestCancelContractParameters()
        }
    }

    private fun storeCancelContractModel(model: CancelContractModel?) {
        // The old ticket is removed before the new one is stored, so repeated plan changes do not
        // pile up entries in the store; null models are parked as well.
        getOrCreateState().cancelContractModelParkingTicket?.let {
            dataParkingLot.remove<Any>(it).doNothing()
        }
        updateState(
            getOrCreateState().copy(cancelContractModelParkingTicket =
            dataParkingLot.storeForProcess(model, CANCEL_CONTRACT_PROCESS))
        )
    }

    private fun storeCancelContractStatusModel(model: CancelContractStatusModel?) {
        // Same replace-then-store order as storeCancelContractModel, for the status ticket.
        getOrCreateState().cancelContractStatusParkingTicket?.let {
            dataParkingLot.remove<Any>(it).doNothing()
        }
        updateState(
            getOrCreateState().copy(cancelContractStatusParkingTicket =
            dataParkingLot.storeForProcess(model, CANCEL_CONTRACT_PROCESS))
        )
    }

    private fun storeSwitchContractModel(model: SwitchContractModel?) {
        // Same replace-then-store order, for the switch model ticket.
        getOrCreateState().switchContractModelParkingTicket?.let {
            dataParkingLot.remove<Any>(it).doNothing()
        }
        updateState(
            getOrCreateState().copy(switchContractModelParkingTicket =
            dataParkingLot.storeForProcess(model, CANCEL_CONTRACT_PROCESS))
        )
    }

    override fun onBackPressed3(): Boolean {
        // Back is always consumed after the cancel-process tickets are cleared and the screen has
        // navigated away.
        navigateAfterAction()
        return true
    }

    override fun isDocutainEnabled(): Boolean {
        // Without a session this returns true, so the feature counts as enabled.
        return session?.settingRepository?.findOrDefault(SettingKey.ShowDocutainBool)?.isEnabledFlag
                ?: true
    }
}
