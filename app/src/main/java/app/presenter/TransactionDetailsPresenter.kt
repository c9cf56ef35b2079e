/*
 * Drives a screen showing one stored transaction. On resume it loads the transaction by id and
 * watches it for changes, and each change refreshes the view, the toolbar title, the menu state
 * and the floating action items. User actions come in through the view's listener callbacks and
 * through menu action events subscribed in onResume2. They are answered with navigation, alerts,
 * analytics events or writes to the store. Pending input (the typed note, the read toggle, the
 * access key for linking a document) is kept in a serializable state object so it survives
 * recreation. onPause disposes subscriptions and the loaded object, and onResume2 rebuilds both,
 * so the two calls must come in pairs.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Bank
import app.data.model.BankAccountRecord
import app.data.model.KeyValueEntry
import app.data.model.Measurement
import app.data.model.SettingKey
import app.data.model.Transaction2 as Transaction
import app.banking.mapping.toBigDecimal
import app.account.offline.RealmWriter as RealmWriteExecutor
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.di.presenters.AlertQueue.InfoAlert
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.FabMenuController
import app.menu.FabMenuController.FabItemType
import app.menu.FabMenuController.FabMenuItem
import app.menu.ProgressToolbarController
import app.menu.TransactionMenuController
import app.menu.TransactionMenuController.TransactionState
import app.navigation2.Navigator
import app.format.token.ParkingTicketStore
import app.util.compareToLong
import app.util.contractFinancialPlan
import app.util.disposeObject
import app.util.doNothing
import app.util.financialPlanRepository
import app.util.isDirectDebitCapable
import app.util.isLinkedWithDocutain
import app.util.isPaymentCapable
import app.banking.mapping.kernelCustomRule
import app.util.isLocked
import app.banking.mapping.groupAccountTransactions
import app.banking.mapping.isFeatureVisible
import app.util.onObjectChange
import app.util.ruleSuggestion
import app.util.settingRepository
import app.util.toListOrEmpty
import app.util.toggleFavorite
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.ui.interactor.export.PdfExporter
import de.veldadex.ui.model.AddRuleNavigationModel
import de.veldadex.ui.model.ExportFormat
import de.veldadex.ui.model.TransactionDetailsContractNavigationModel
import de.veldadex.ui.view.TransactionDetailView
import de.veldadex.ui.view.TransactionDetailView.TransactionDetailListener
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.LocalizedStrings.DocutainStrings
import de.veldadex.util.Translations
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * docutainAccessKey is only copied into the state during init. shouldShowSuggestedContracts only
 * seeds a freshly created state, while the other flags are read directly wherever they are needed.
 */
class TransactionDetailsPresenter(
    private val view: TransactionDetailView,
    private val transactionId: String,
    private val shouldShowSuggestedContracts: Boolean,
    private val fromCategorizationPreview: Boolean,
    private val fromLinkingDocutainAttachment: Boolean,
    docutainAccessKey: String?,
    private val createPdfUseCase: PdfExporter,
    private val createCsvUseCase: CsvExporter,
    private val createJsonUseCase: JsonExporter,
    private val scanForContractFinancialPlansUseCase: ContractFinancialPlanInteractor,
    private val categorizeTransactionsUseCase: TransactionCategoryInteractor,
    private val navigator: Navigator,
    private val transactionDetailsMenuController: TransactionMenuController,
    private val actionBarController: ProgressToolbarController,
    private val fabController: FabMenuController,
    private val infoAlertQueue: AlertQueue,
    private val analyticsCollector: AnalyticsTracker,
    private val dataParkingLot: ParkingTicketStore,
    savedState: Serializable?,
    private val isGmsAvailable: Boolean,
    private val isDocutainInstalled: Boolean,
    realmWriter: RealmWriter?,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator
) : StatePresenter<TransactionDetailsPresenter.TransactionDetailsPresenterState>(realmWriter, savedState), TransactionDetailListener {

    /**
     * This is the live object set by loadTransaction. It stays null when there is no session or no
     * match for the id, and every action that reads it does nothing in that case.
     */
    private var transaction: Transaction? = null
    /**
     * This is replaced in onResume2 because onPause disposes it, and an RxJava CompositeDisposable
     * that has been disposed immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    /**
     * A non-null updatedNote means an edit not yet written to the store. intentionallyUnread stops
     * the automatic reset of the read flag once the user has toggled it.
     */
    data class TransactionDetailsPresenterState(val transactionId: String? = null,
                                                val categoryId: String? = null,
                                                val categoryCustomRules: List<CustomRule> = ArrayList(),
                                                val suggestedCustomRule: CustomRule? = null,
                                                val updatedNote: String? = null,
                                                val switchContractProcessInformationParkingTicket: String? = null,
                                                val categoryRuleId: String? = null,
                                                val isSmartCategorized: Boolean = false,
                                                val intentionallyUnread: Boolean = false,
                                                val shouldShowSuggestedContractsLayout: Boolean = true,
                                                val docutainAccessKeyForLinkingAttachment: String? = null) : Serializable

    init {
        view.listener = this
        view.fromCategorizationPreview = fromCategorizationPreview
        view.fromLinkingDocutainAttachment = fromLinkingDocutainAttachment

        // The constructor's id and access key overwrite any restored values on every creation, so
        // a null key passed in clears a key that was saved earlier.
        updateState(getOrCreateState().copy(transactionId = transactionId,
                docutainAccessKeyForLinkingAttachment = docutainAccessKey))
    }

    /**
     * The note is written only while the loaded object is still valid, but updatedNote is cleared
     * in every case, so an edit pending on an invalid object is dropped. For example, typing
     * "rent" and pausing stores "rent" and leaves updatedNote null.
     */
    private fun saveNote() {
        getOrCreateState().updatedNote?.let { updatedNote ->
            transaction?.let { currentTransaction ->
                if (currentTransaction.isValid) {
                    session?.transactionRepository?.updateElement(currentTransaction) { it.note = updatedNote }
                }
            }
            updateState(getOrCreateState().copy(updatedNote = null))
        }
    }

    /**
     * Every event from this screen is recorded with source "transactionDetails" and multiple
     * "false", because only a single transaction is ever changed here.
     */
    private fun trackCategoryChange(type: String) {
        val eventAttributes = HashMap<String, String>()
        eventAttributes["type"] = type
        eventAttributes["source"] = "transactionDetails"
        eventAttributes["multiple"] = false.toString()

        analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.CategoryManual.toString(), eventAttributes)
    }

    /**
     * This requires docutainAccessKeyForLinkingAttachment to be non-null, which linkAttachment
     * checks before calling it; both non-null assertions below throw otherwise. The transaction is
     * looked up again by id inside the writer block instead of using the field.
     */
    override fun onLinkAttachmentConfirmed() {

        getOrCreateState().transactionId?.let { transactionId ->
            // Stores the Docutain access key as an extra field of the transaction
            RealmWriteExecutor.runOnWriterThread { writer ->
                writer.realm.transactionRepository.findById(transactionId)?.apply {
                    // The new entry is created through the writer and appended to the
                    // transaction's fields, and writer.update then persists the changed
                    // transaction.
                    fields.add(writer.createNew(Measurement::class.java).apply {
                        // This kind marks the access-key entry. onRemoveDocumentLinkClicked deletes every entry
                        // whose kind equals it, and onOpenDocument navigates to the label of the
                        // first entry whose kind contains it.
                        kind = "__!!DocutainAccessKey"
                        label = getOrCreateState().docutainAccessKeyForLinkingAttachment!!
                    })
                    writer.update(this)
                }.doNothing()
            }

            // The link request carries both the access key and this transaction's identifier as
            // query parameters.
            navigator.navigate("Docutain://ConnectDocument?" +
                    "AccessKey=${getOrCreateState().docutainAccessKeyForLinkingAttachment!!}&" +
                    "Veldadex_Object_ID=${transaction?.identifier}")
        }
    }

    /**
     * Only the state changes here; the store is written later by saveNote or by toggleReadStatus.
     */
    override fun onNoteChanged(newNote: String) {
        updateState(getOrCreateState().copy(updatedNote = newNote))
    }

    /**
     * The parameterless navigate call receives the transaction itself.
     */
    override fun onTagClicked() {
        // The note typed so far is written first: the tag editor's save reloads this screen from the store.
        transaction?.also { saveNote(); navigator.navigate(it) }
    }

    override fun onPause() {
        // saveNote reads the transaction, so it must run before the object is disposed on the next
        // lines.
        saveNote()
        disposables.dispose()
        transaction?.also { it.disposeObject() }
    }

    override fun onResume2() {
        // The menu subscription is rebuilt before loading, and its events are handled on the main
        // thread.
        disposables = CompositeDisposable()
        disposables.add(transactionDetailsMenuController.actionEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleAction(it) })
        loadTransaction()
    }

    override fun createInitialState(): TransactionDetailsPresenterState {
        // This runs only when no saved state is restored, so a restored layout flag takes
        // precedence over the constructor argument.
        return TransactionDetailsPresenterState(shouldShowSuggestedContractsLayout = shouldShowSuggestedContracts)
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onEditCategoryClicked() = onEditCategoryRequested()

    /**
     * An uncategorized transaction navigates with an empty list, and a categorized one with a list
     * built from its category id.
     */
    override fun onCategoryClicked() {
        val extractedCategoryId = transaction?.category?.identifier
        val categoryIdList = extractedCategoryId?.toListOrEmpty() ?: emptyList<String>()
        navigator.navigate(categoryIdList)

    }

    /**
     * The transaction is deleted first and the screen is then closed; with no loaded transaction
     * neither step happens.
     */
    fun closeTransactionDetails() {
        transaction?.also {

            session?.transactionRepository?.deleteElement(it, true)

            navigator.navigate("NAVIGATE_CLOSE")
        }
    }

    /**
     * Deletion happens only when the alert's positive button is pressed.
     */
    fun confirmDeleteTransaction() {
        infoAlertQueue.showAlert(
                InfoAlert(infoType = ErrorMessages.ErrorType.DELETE_TRANSACTION, positiveButtonAction = { closeTransactionDetails() })
        )
    }

    /**
     * Without an access key this returns at once. If the transaction is already linked, the view
     * is dismissed instead of writing a second access-key entry.
     */
    fun linkAttachment() {
        getOrCreateState().docutainAccessKeyForLinkingAttachment?:return

        if (transaction?.isLinkedWithDocutain() == true) {
            view.dismiss()
        } else {
            onLinkAttachmentConfirmed()
        }
    }

    /**
     * With no session nothing is loaded and the field keeps its previous value. All screen updates
     * happen inside the change callback, so the view is filled only when that callback runs for
     * the found transaction.
     */
    fun loadTransaction() {
        session?.let { writer ->
            transaction = getOrCreateState().transactionId
                    ?.let { writer.transactionRepository.findById(it, true) }
                    ?.also {
                        it.onObjectChange(KeyValueEntry::class.java, Bank::class.java) { transactionUpdate ->
                            val categoryId = transactionUpdate.category?.identifier
                            val smartCategorization = transactionUpdate.ruleSuggestion()
                            // Each tag of the category is turned into a kernel rule; a missing
                            // category or tag list gives an empty list.
                            val categoryRules = transactionUpdate.category?.tagList?.map {
                                it.kernelCustomRule()
                            }?.toMutableList() ?: ArrayList<CustomRule>()

                            updateState(getOrCreateState().copy(categoryId = categoryId, categoryCustomRules = categoryRules,
                                    suggestedCustomRule = smartCategorization))

                            // Reset the flag on opening unless the user toggled it on purpose
                            if (transactionUpdate.isReadOnly && !getOrCreateState().intentionallyUnread) {
                                // This write clears the flag and is itself a change to the
                                // transaction. If the callback runs again, the flag is already
                                // false and no further write happens.
                                writer.transactionRepository.updateElement(transactionUpdate) { updated ->
                                    updated.isReadOnly = false
                                }
                            }

                            val contractFinancialPlanAutomaticScanningEnabled = writer.settingRepository.findOrDefault(
                                    SettingKey.AutomaticContractScanningEnabledBool)
                            // The suggested-contracts area expands only when both the state flag
                            // and the automatic scanning setting are on.
                            val isSuggestedContractsLayoutShouldExpand = getOrCreateState().shouldShowSuggestedContractsLayout &&
                                    contractFinancialPlanAutomaticScanningEnabled.isEnabledFlag
                            view.setExpanded(isSuggestedContractsLayoutShouldExpand)

                            // A zero or negative amount gets the sent title: -12.50 and 0 both
                            // give sent, while 3.00 gives received.
                            actionBarController.setFormattedTitle(
                                    if (transactionUpdate.toBigDecimal().compareToLong(0L) <= 0)
                                        R.string.activity_transaction_details_title_sent
                                    else
                                        R.string.activity_transaction_details_title_received)

                            // The checks run in order, so a locked transaction is shown as
                            // expected even when the screen was opened from the preview or linking
                            // flows.
                            transactionDetailsMenuController.publishState(
                                    when {
                                        transactionUpdate.isLocked -> TransactionState.EXPECTED_TRANSACTION
                                        fromCategorizationPreview -> TransactionState.CATEGORIZATION_PREVIEW
                                        fromLinkingDocutainAttachment -> TransactionState.LINK_ATTACHMENT_FROM_DOCUTAIN
                                        else -> TransactionState.REGULAR_TRANSACTION
                                    })

                            transactionDetailsMenuController.setActionTitle(DocutainStrings.linkRequestNavigationActionTitle(), MenuAction.ACTION_LINK_ATTACHMENT)
                            // The mark-as label depends on the current read flag, so it flips
                            // after each toggle.
                            transactionDetailsMenuController.setActionTitle(Translations.TransactionDetails.markAsTitle(transactionUpdate.isReadOnly), MenuAction.ACTION_MARK_AS)

                            view.transaction = transactionUpdate
                            setFabItems(transactionUpdate, fromLinkingDocutainAttachment)
                        }
                    }
        }
    }

    /**
     * intentionallyUnread is set before the write so that the change callback in loadTransaction
     * does not immediately reset the flag. A pending note is saved in the same write and then
     * cleared from the state.
     */
    fun toggleReadStatus() {
        updateState(getOrCreateState().copy(intentionallyUnread = true))
        transaction?.also { transactionId ->
            session?.transactionRepository?.updateElement(transactionId) { _transactionId ->
                _transactionId.isReadOnly = !_transactionId.isReadOnly
                getOrCreateState().updatedNote?.also { transactionNote ->
                    _transactionId.note = transactionNote;
                    updateState(getOrCreateState().copy(updatedNote = null))
                }
            }
        }
    }

    fun shareTransaction() {
        view.showDetails()
    }

    /**
     * Every entry whose kind equals the marker is collected first and then deleted in one call.
     * The transaction is updated only when at least one entry was found.
     */
    override fun onRemoveDocumentLinkClicked() {
        getOrCreateState().transactionId?.let { transactionId ->
            RealmWriteExecutor.runOnWriterThread { writer ->
                writer.realm.transactionRepository.findById(transactionId)?.also { transaction ->
                    val fieldsToDelete = mutableListOf<Measurement>()
                    transaction.fields.forEach {
                        if (it.kind == "__!!DocutainAccessKey") {
                            fieldsToDelete.add(it)
                        }
                    }
                    if (fieldsToDelete.isNotEmpty()) {
                        writer.deleteAll(fieldsToDelete, true)
                        writer.update(transaction)
                    }
                }
            }
        }
    }

    /**
     * An empty id means removal, which assignCategory records as a "delete" event.
     */
    override fun onRemoveCategoryClicked() {
        val categoryId = ""
        assignCategory(categoryId)
    }

    override fun onContractInfoClicked(contract: BankAccountRecord) {
        navigator.navigate(TransactionDetailsContractNavigationModel(contract, null, false))
    }

    /**
     * With no session, or no stored setting value, the document feature counts as shown.
     */
    override fun isDocutainShown(): Boolean {
        val showDocutainSetting = session?.settingRepository?.findOrDefault(SettingKey.ShowDocutainBool)
        return showDocutainSetting?.isEnabledFlag ?: true
    }

    override fun isDocutainAvailable(): Boolean {
        // The document row is offered when Docutain is installed or Google Play services are available.
        return isDocutainInstalled || isGmsAvailable
    }

    /**
     * The dismissed contract plan is saved, then the old object is disposed and loaded again so
     * that the view and a fresh change callback reflect the dismissal.
     */
    override fun onContractDismissed(sitTransaction: Transaction) {
        sitTransaction.contractFinancialPlan()?.also {
            session?.financialPlanRepository?.setDismissedType(listOf(it))
        }
        transaction?.also { it.disposeObject() }
        loadTransaction()
    }

    /**
     * The payment items are always computed, but the linking flow shows an empty menu.
     */
    private fun setFabItems(sitTransaction: Transaction, fromLinkingDocutainAttachment: Boolean) {
        val mutableFabItems = mutableListOf<FabMenuItem>()
        // Direct debit and payment items need the matching licence feature
        if (sitTransaction.account?.isDirectDebitCapable() == true && Feature.DIRECTDEBIT.isFeatureVisible) {
            mutableFabItems.add(FabMenuItem(FabItemType.ITEM_DIRECT_DEBIT))
        }
        if (sitTransaction.account?.isPaymentCapable() == true && Feature.PAYMENT.isFeatureVisible) {
            mutableFabItems.add(FabMenuItem(FabItemType.ITEM_SEND_MONEY))
        }

        if (fromLinkingDocutainAttachment) {
            fabController.menuItems = emptyList()
        } else {
            fabController.menuItems = mutableFabItems
        }

        // When a send-money or direct-debit item is chosen, the interceptor hands the current
        // transaction field to the parking store. The field is read at that moment, not the
        // argument passed to this method. Any other item hands over null.
        fabController.parkInterceptor(dataParkingLot) { item ->
            when (item.type) {
                FabItemType.ITEM_SEND_MONEY, FabItemType.ITEM_DIRECT_DEBIT -> transaction
                else -> null
            }
        }
    }

    /**
     * This requires the transaction to have an account. The indicator blocks the screen while
     * contracts load on the IO scheduler, and results are handled on the main thread.
     */
    override fun onContractConfirmed(sitTransaction: Transaction) {
        blockingScreenLoadingIndicatorManager.showDefault()
        scanForContractFinancialPlansUseCase.loadContractsForAccount(sitTransaction.account!!.identifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val contract = sitTransaction.contractFinancialPlan()
                    val contractCriteria = sitTransaction.contractFinancialPlan()
                    // The result map is keyed by contract plan identifier; when there is no plan,
                    // the empty key is looked up.
                    val splitCriteria = it[contractCriteria?.identifier ?: ""]
                    contract to splitCriteria
                }
                .subscribe({
                    blockingScreenLoadingIndicatorManager.close()
                    val (contract, split) = it
                    // The contract screen opens only when both the plan and its split criteria
                    // were found. If either is missing, the unable-to-identify alert is shown
                    // instead.
                    when (contract != null && split != null) {
                        true -> navigator.navigate(TransactionDetailsContractNavigationModel(contract, split, true))
                        else -> infoAlertQueue.showInfoType(ErrorMessages.ErrorType.UNABLE_TO_IDENTIFY_CONTRACT)
                    }
                }, {
                    // On error the indicator is closed and nothing else is shown.
                    blockingScreenLoadingIndicatorManager.close()
                }).doNothing()
    }

    override fun onExportFormatSelected(shareFileFormatType: ExportFormat) {
        transaction?.also {
            // A single transaction is grouped the same way as a multi-transaction export, and each
            // exporter receives an ArrayList copy of the group.
            val parameterTransactions = listOf(it).groupAccountTransactions()

            val fileResult = when (shareFileFormatType) {
                ExportFormat.PDF -> {
                    createPdfUseCase.exportPdf(ArrayList(parameterTransactions))
                }

                ExportFormat.CSV -> {
                    createCsvUseCase.exportCsv(ArrayList(parameterTransactions))
                }
                ExportFormat.JSON -> {
                    createJsonUseCase.exportJson(ArrayList(parameterTransactions))
                }
            }
            // A present file is passed to navigation for sharing; an absent one shows the
            // sharing-failed alert.
            fileResult.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { fileToShare ->
                        if (fileToShare.isPresent()) {
                            navigator.navigate(fileToShare.get())
                        } else {
                            infoAlertQueue.showInfoType(ErrorMessages.ErrorType.SHARING_FILE_FAILED)
                        }
                    }.doNothing()
        }
    }

    /**
     * The category is applied through the interactor rather than written here. For example, "42"
     * is recorded as "assign" and "" as "delete"; the event is recorded even when no transaction
     * is loaded.
     */
    fun assignCategory(categoryId: String) {
        if (categoryId.length > 0) {
            trackCategoryChange("assign")
        } else {
            trackCategoryChange("delete")
        }

        transaction?.also {
            categorizeTransactionsUseCase.assignCategoryToTransaction(it, categoryId)
        }
    }

    override fun onFavoriteClicked() {
        transaction?.toggleFavorite()
    }

    /**
     * This request carries only the transaction identifier and no access key.
     */
    override fun onAddDocumentClicked() {
        navigator.navigate("Docutain://ConnectDocument?Veldadex_Object_ID=${transaction?.identifier}")
    }

    override fun onCreateRuleClicked() {
        val categoryId = transaction?.category?.identifier ?: ""
        // The rule screen gets the constructor's transaction id, plus an empty category id when
        // the transaction has no category.
        navigator.navigate(AddRuleNavigationModel(categoryId, transactionId))
    }

    override fun onEditCategoryRequested() {
        navigator.navigate("NAVIGATE_EDIT_CATEGORY")
    }

    override fun onSelectCategoryRequested() {
        onCategoryClicked()
    }

    override fun onOpenDocument() {
        // The match uses contains here, while onRemoveDocumentLinkClicked uses exact equality.
        transaction?.fields?.firstOrNull { field -> field.kind.contains("__!!DocutainAccessKey") }?.let {
            // The label is the access key stored by onLinkAttachmentConfirmed.
            navigator.navigate(it.label)
        }
    }

    /**
     * Actions not listed here are ignored.
     */
    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_MARK_AS -> toggleReadStatus()
            MenuAction.ACTION_TAG -> onTagClicked()
            MenuAction.ACTION_DELETE -> confirmDeleteTransaction()
            MenuAction.ACTION_CATEGORY -> onCategoryClicked()
            MenuAction.ACTION_SHARE -> shareTransaction()
            MenuAction.ACTION_LINK_ATTACHMENT -> linkAttachment()
            else -> Unit
        }
    }
}
