/*
 * Drives a screen for creating or editing a financial plan, keeping every form choice in a
 * serializable state object held by BasePresenter. Each view callback writes one change through an
 * update method that copies the state, then calls refreshView. refreshView reads the state back
 * through the getters, pushes derived values to the view and shows or hides the save action. The
 * save subscription lives only between onResume2 and onPause. Saving writes the plan through the
 * financial plan repository, may delete a replaced plan, tracks analytics and then navigates away.
 */
package app.presenter

import android.annotation.SuppressLint
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.FinancialPlanScreen
import app.backup.RealmWriter
import app.transaction.filter.BalanceTransactionFilter
import app.transaction.filter.ExpectedTransactionFilter
import app.transaction.filter.MaxHistoryDaysFilter as MaxHistoryDaysTransactionFilter
import app.transaction.filter.TransactionFilter
import app.data.model.BankAccountRecord
import app.data.model.Transaction2 as Transaction
import app.banking.mapping.toBigDecimal
import app.di.presenters.ToastQueue
import app.model.SubscriptionType
import app.menu.SaveMenuPresenter
import app.navigation2.Navigator
import app.util.financialPlanRepository
import app.util.financialCategory
import app.banking.mapping.RawValueMappings.planDateTypeFromRawValue
import app.banking.mapping.asRawValue
import app.banking.mapping.toFinancialPlanRecurrence
import app.util.receiver
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.FinancialRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.ui.view.FinancialPlanEditView
import de.veldadex.ui.view.FinancialPlanEditView.EditMode
import de.veldadex.ui.view.alerts.ToastView
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap

/**
 * Presenter and view listener for the plan editor; contractId selects editing of an existing plan,
 * while initialCategoryId and transactionId only seed a new form when no plan is found.
 */
@SuppressLint("CheckResult")
class CreateFinancialPlanPresenter(
    private val createFinancialPlanView: FinancialPlanEditView,
    private val createFinancialPlanMenuController: SaveMenuPresenter,
    private val contractId: String?,
    private val initialCategoryId: String?,
    private val transactionId: String?,
    private val analyticsCollector: AnalyticsTracker,
    private val createFinancialPlanNavigator: Navigator,
    savedState: Serializable?,
    private val financialPlanSource: FinancialPlanScreen,
    private val infoToastQueue: ToastQueue,
    private val contractMetaData: List<Pair<String, String>>?,
    private val isPrediction: Boolean,
    realmWriter: RealmWriter?
) : BasePresenter<CreateFinancialPlanPresenter.CreateFinancialPlanPresenterState>(realmWriter, savedState),
    FinancialPlanEditView.FinancialPlanEditListener {

    /**
     * Held in a var because a disposed CompositeDisposable cannot take new subscriptions, so
     * observeMenu creates a fresh one on every resume.
     */
    private var disposables = CompositeDisposable()

    init {
        createFinancialPlanView.listener = this
        // Mode choice: no contractId gives CREATE; a contract with metadata gives
        // SUGGESTED_CONTRACT_EDIT when isPrediction is set, else CONTRACT_EDIT; a contract without
        // metadata gives EDIT.
        createFinancialPlanView.viewType = when {
            contractId != null -> {
                if (contractMetaData != null) {
                    if (isPrediction)
                        EditMode.SUGGESTED_CONTRACT_EDIT
                    else
                        EditMode.CONTRACT_EDIT
                } else {
                    EditMode.EDIT
                }
            }
            else -> EditMode.CREATE
        }
        // The mode is stored in state so refreshViewType can put it back on the view after the
        // state is restored.
        updateState(getOrCreateState().copy(viewType = createFinancialPlanView.viewType))

        createFinancialPlanView.setContractMetaData(contractMetaData ?: emptyList())

        // Resolves to false both when there is no realmWriter and when the repository returns no
        // transactions.
        createFinancialPlanView.transactionsAvailable = realmWriter?.transactionRepository()?.findAll()?.isNotEmpty() == true

        val initialContract = contractId?.let { realmWriter?.financialPlanRepository()?.findById(it) }
        trackStart(initialContract, initialContract?.financialCategory, financialPlanSource)
    }

    /**
     * Values from an existing plan take precedence over those from the seed transaction. Amounts
     * are stored unsigned, and the sign moves into isIncome, with zero counting as income. For
     * example, a plan of -12.50 gives selectedAmount 12.50 and isIncome false.
     */
    override fun createInitialState(): CreateFinancialPlanPresenterState {
        val initialContract = contractId?.let { session?.financialPlanRepository()?.findById(it) }

        val transaction = transactionId?.let { session?.transactionRepository()?.findById(it) }

        return CreateFinancialPlanPresenterState(
            selectedFinancialCategoryIdentifier = initialContract?.obstID ?: initialCategoryId,
            selectedFinancialRecurrence = initialContract?.flags?.toFinancialPlanRecurrence(),
            planDateType = initialContract?.accountType?.let { planDateTypeFromRawValue(it) },
            date = initialContract?.creationDate,
            selectedAmount = initialContract?.toBigDecimal()?.abs() ?: transaction?.toBigDecimal()?.abs(),
            selectedTransactionId = initialContract?.systemRule?.identifier ?: transactionId,
            enteredTitle = initialContract?.alias ?: transaction?.let { getTransactionTitle(it) },
            isIncome = if (initialContract != null) {
                initialContract.toBigDecimal() >= BigDecimal.ZERO
            } else if (transaction != null) {
                transaction.toBigDecimal() >= BigDecimal.ZERO
            } else {
                null
            }

        )
    }

    /**
     * Refreshes before subscribing so the menu state is correct before any save event can arrive.
     */
    private fun observeMenu() {
        refreshView()
        disposables = CompositeDisposable()
        disposables.add(createFinancialPlanMenuController.actionEvents().subscribe { saveFinancialPlan() })
    }

    fun refreshViewType() {
        getOrCreateState().viewType?.let {
            createFinancialPlanView.viewType = it
        }
    }

    override fun onPause() {
        disposables.dispose()
    }

    override fun onResume2() {
        observeMenu()
        createFinancialPlanView.show()
    }

    /**
     * Marks the edited plan as dismissed when it still exists, then closes the screen in either
     * case.
     */
    override fun onDismissConfirmed() {
        val contract = contractId?.let { session?.financialPlanRepository()?.findById(it) }
        if (contract != null) {
            session?.financialPlanRepository()?.setDismissedType(
                listOf(contract)
            )
        }
        createFinancialPlanNavigator.navigate(NAVIGATE_CLOSE)
    }


    override fun onCategoryClicked() {
        createFinancialPlanNavigator.navigate(NAVIGATE_FINANCIAL_CATEGORIES)
    }

    /**
     * Builds the filter for the transaction picker: expected transactions are excluded, history is
     * limited to the recurrence's day range when a recurrence resolves, and only transactions
     * whose sign matches isIncome are kept.
     */
    override fun onChooseTransactionClicked() {
        var filter: TransactionFilter =
            ExpectedTransactionFilter(false)

        //pocsedure for chooseing a transacion
        getRecurrence()?.let {
            filter =
                filter.and(MaxHistoryDaysTransactionFilter(it.dayFilterRange.toInt()))
        }

        filter = filter.and(BalanceTransactionFilter(isIncome()))

        createFinancialPlanNavigator.navigate(filter)
    }

    override fun onSelectedTransactionClicked() {
        createFinancialPlanNavigator.navigate(getSelectedTransaction())
    }

    override fun onReplaceCostClicked() {
        createFinancialPlanNavigator.navigate(NAVIGATE_CONTRACT_MERGE)
    }

    /**
     * Choosing a replacement takes its category, recurrence, date and date type but keeps the
     * entered amount, title and income flag. Clearing it restores the cached state, or a fresh
     * initial state if none was cached. Choosing a second replacement caches a state that already
     * holds the first one.
     */
    override fun onReplacementChanged(replacementId: String?) {
        val replacementFinancialPlan = replacementId?.let {
            session?.financialPlanRepository()?.findById(it)
        }

        // The previous state is kept as cachedState so it can be restored when the replacement is cleared
        val nState = if (replacementFinancialPlan != null) {
            val oldState = getOrCreateState()
            getOrCreateState().copy(
                replacementFinancialPlanId = replacementId,
                selectedFinancialCategoryIdentifier = replacementFinancialPlan.obstID,
                selectedFinancialRecurrence = replacementFinancialPlan.flags.toFinancialPlanRecurrence(),
                date = replacementFinancialPlan.creationDate,
                cachedState = oldState,
                planDateType = replacementFinancialPlan.accountType.let { planDateTypeFromRawValue(replacementFinancialPlan.accountType) }
            )
        } else {
            getOrCreateState().cachedState ?: createInitialState()
        }

        updateState(nState)
        refreshView()
    }

    /**
     * Cancel analytics are sent only in create mode. Returning false leaves the back press
     * unhandled here.
     */
    override fun onBackPressed3(): Boolean {
        if (contractId == null) {
            val event = AnalyticsEvent.FinancialPlanAssistant_Cancel
            val segmentationMap = mutableMapOf<String, String>()
            segmentationMap["source"] = financialPlanSource.toString()
            getFinancialCategory()?.let { segmentationMap["categoryIdentifier"] = it.identifier }
            getRecurrence()?.let { segmentationMap["recurrence"] = it.recurrence.asRawValue().toString() }
            getDateSelection().second?.let { segmentationMap["finalDateType"] = it.asRawValue().toString() }
            segmentationMap["istransactionSet"] = if (getSelectedTransaction() != null) "1" else "0"
            analyticsCollector.trackEventWithSegmentation(event.toString(), segmentationMap)
        }
        return false
    }

    private fun trackSave() {
        val event = AnalyticsEvent.FinancialPlanAssistant_Save
        val segmentationMap = mutableMapOf<String, String>()
        segmentationMap["source"] = financialPlanSource.toString()
        getFinancialCategory()?.let { segmentationMap["categoryIdentifier"] = it.identifier }
        getRecurrence()?.let { segmentationMap["recurrence"] = it.recurrence.asRawValue().toString() }
        getDateSelection().second?.let { segmentationMap["finalDateType"] = it.asRawValue().toString() }
        segmentationMap["istransactionSet"] = if (getSelectedTransaction() != null) "1" else "0"
        analyticsCollector.trackEventWithSegmentation(event.toString(), segmentationMap)
    }

    /**
     * When a replacement is chosen, its identifier becomes the save target, so that plan is
     * overwritten instead of the edited one. Otherwise contractId is used, and it is null in
     * create mode. The stored amount is unsigned, so it is negated for expenses; for example, 30
     * with isIncome false is saved as -30. The currency is always "EUR".
     */
    private fun saveFinancialPlan() {
        val resultContractId: String? = getReplacementContract()?.identifier ?: contractId

        session?.financialPlanRepository()?.savePlan(
            resultContractId,
            getFinancialCategory()?.identifier ?: initialCategoryId,
            getEnteredTitle(),
            getAmount()?.let { if (isIncome()) it else it.negate() },
            "EUR",
            getRecurrence()?.recurrence,
            getDateSelection().second,
            getDateSelection().first,
            getSelectedTransaction()?.identifier,
            subscriptionType = if (createFinancialPlanView.viewType == EditMode.CONTRACT_EDIT)
                SubscriptionType.REGULAR
            else
                null
        )


        // After its data has been written onto the replacement, the plan being edited is removed.
        if (getReplacementContract() != null && contractId != null) {
            session?.financialPlanRepository()?.deleteById(contractId)
        }

        trackSave()
        if (financialPlanSource == FinancialPlanScreen.TRANSACTIONS_LIST)
            infoToastQueue.showInfoType(ToastView.MessageType.FINANCIAL_PLAN_CREATED)

        // A saved suggestion is reloaded and opened; if the reload finds nothing, the screen
        // closes instead.
        if (createFinancialPlanView.viewType == EditMode.SUGGESTED_CONTRACT_EDIT && contractId != null) {
            session?.financialPlanRepository()?.findById(contractId)?.also {
                createFinancialPlanNavigator.navigate(it)
            } ?: createFinancialPlanNavigator.navigate(NAVIGATE_CLOSE)
        } else {
            createFinancialPlanNavigator.navigate(NAVIGATE_CLOSE)
        }
    }

    /**
     * Every field is rederived from state on each call, so any update method followed by
     * refreshView keeps the view and the menu consistent.
     */
    private fun refreshView() {
        createFinancialPlanView.financialCategory = getFinancialCategory()
        createFinancialPlanView.financialRecurrence = getRecurrence()
        createFinancialPlanView.selectedTransaction = getSelectedTransaction()
        createFinancialPlanView.selectedAmount = getAmount() ?: BigDecimal.ZERO
        createFinancialPlanView.isIncome = isIncome()
        createFinancialPlanView.enteredTitle = getEnteredTitle()
        createFinancialPlanView.selectedDate = getDateSelection().first
        createFinancialPlanView.replacementFinancialPlan = getReplacementContract()

        updateMenuState()
    }

    /**
     * The save action appears only when category, recurrence, amount and title are all set. The
     * recurrence must also resolve within the current category, so switching to a category without
     * that recurrence hides it.
     */
    private fun updateMenuState() {
        createFinancialPlanMenuController.publishState(
            if (getFinancialCategory() != null && getRecurrence() != null && getAmount() != null && getEnteredTitle() != null) {
                if (contractMetaData != null)
                    VisibilityState.STATE_SHOW_FOR_CONTRACT
                else
                    VisibilityState.STATE_SHOW
            } else
                VisibilityState.STATE_HIDE
        )
    }

    private fun trackStart(
        contract: BankAccountRecord?,
        financialCategory: FinancialCategory?,
        source: FinancialPlanScreen?
    ) {
        // Start is tracked only when a plan was loaded, no category was passed in and a source is
        // given.
        if (financialCategory == null && contract != null && source != null) {
            val analyticsEvent = AnalyticsEvent.FinancialPlanAssistant_Start
            val segmentationMap: MutableMap<String, String> = HashMap()
            segmentationMap["source"] = source.toString()
            analyticsCollector.trackEventWithSegmentation(analyticsEvent.toString(), segmentationMap)
        }
    }

    /**
     * A null identifier clears the category, and through updateCategory it also resets isIncome to
     * false.
     */
    fun onFinancialCategorySelected(categoryIdentifier: String?) {
        updateCategory(categoryIdentifier?.let { BankingKernelProvider.bankingAPI.financialCategory(it) })
        refreshView()
    }

    /**
     * An identifier that the repository cannot find is ignored without changing state or view.
     * Otherwise the transaction overwrites amount, income flag and title.
     */
    fun onTransactionSelected(transactionId: String) {
        session?.transactionRepository()?.findById(transactionId)?.let { transaction ->
            updateTransaction(transaction)
            updateAmount(transaction.toBigDecimal().abs())
            updateIncome(transaction.toBigDecimal() >= BigDecimal.ZERO)
            updateTitle(getTransactionTitle(transaction))
            refreshView()
        }
    }

    override fun onTitleChanged(newTitle: String?) {
        updateTitle(newTitle)
        refreshView()
    }

    override fun onIncomeToggled(isIncome: Boolean) {
        updateIncome(isIncome)
        refreshView()
    }

    override fun onRecurrenceSelected(financialRecurrence: FinancialRecurrence?) {
        updateRecurrence(financialRecurrence)
        refreshView()
    }

    override fun onAmountChanged(newAmount: BigDecimal) {
        updateAmount(newAmount)
        refreshView()
    }

    override fun onDateSelected(date: Date?, type: PlanDateType?) {
        updateDate(date to type)
        refreshView()
    }

    private fun getFinancialCategory(): FinancialCategory? {
        return getOrCreateState().selectedFinancialCategoryIdentifier?.let { BankingKernelProvider.bankingAPI.financialCategory(it) }
    }

    private fun getEnteredTitle(): String? {
        return getOrCreateState().enteredTitle
    }

    private fun getReplacementContract(): BankAccountRecord? {
        return getOrCreateState().replacementFinancialPlanId?.let {
            session?.financialPlanRepository()?.findById(it)
        }
    }

    private fun getSelectedTransaction(): Transaction? {
        return getOrCreateState().selectedTransactionId?.let { session?.transactionRepository()?.findById(it) }
    }

    private fun getAmount(): BigDecimal? {
        return getOrCreateState().selectedAmount
    }

    /**
     * Only the raw recurrence is stored, and it is matched against the current category's
     * recurrences on each read. It yields null when no category is selected or the category lacks
     * that recurrence.
     */
    fun getRecurrence(): FinancialRecurrence? {
        return getOrCreateState().selectedFinancialRecurrence?.let { rec ->
            getFinancialCategory()?.recurrences?.find { it.recurrence == rec }
        }
    }

    /**
     * Selecting a category resets isIncome to the category's positiveValue, which overrides any
     * earlier toggle or transaction sign.
     */
    private fun updateCategory(value: FinancialCategory?) {
        updateState(getOrCreateState().copy(
            selectedFinancialCategoryIdentifier = value?.identifier, isIncome = value?.positiveValue
                ?: false
        ))
    }

    private fun updateTransaction(value: Transaction?) {
        updateState(getOrCreateState().copy(selectedTransactionId = value?.identifier))
    }

    private fun updateTitle(value: String?) {
        updateState(getOrCreateState().copy(enteredTitle = value))
    }

    private fun updateAmount(value: BigDecimal?) {
        updateState(getOrCreateState().copy(selectedAmount = value))
    }

    private fun updateIncome(value: Boolean) {
        updateState(getOrCreateState().copy(isIncome = value))
    }

    private fun updateDate(value: Pair<Date?, PlanDateType?>) {
        updateState(getOrCreateState().copy(date = value.first, planDateType = value.second))
    }

    fun updateRecurrence(value: FinancialRecurrence?) {
        updateState(getOrCreateState().copy(selectedFinancialRecurrence = value?.recurrence))
    }

    /**
     * first is the chosen date and second its PlanDateType; saveFinancialPlan and the analytics
     * use them in that order.
     */
    private fun getDateSelection(): Pair<Date?, PlanDateType?> {
        return getOrCreateState().date to getOrCreateState().planDateType
    }

    /**
     * The explicit flag wins. Without one the category's positiveValue is used, and with neither
     * the plan counts as an expense.
     */
    private fun isIncome(): Boolean {
        return getOrCreateState().isIncome ?: getFinancialCategory()?.positiveValue ?: false
    }

    /**
     * The title is the receiver when there is one, otherwise the text before the first tab or line
     * break of the transfer reason. For example, "Rent\nMay" gives "Rent". A reason that starts
     * with a line break gives an empty title, and an empty reason gives "".
     */
    private fun getTransactionTitle(transaction: Transaction): String? {
        var result = transaction.receiver()
        if (result == null) {
            if (transaction.transferReason.isNotEmpty()) {
                result =
                    transaction.transferReason.split("[\\t\\n\\r]".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray().firstOrNull() ?: transaction.transferReason
            } else {
                result = ""
            }
        }

        return result
    }

    /**
     * Serializable so BasePresenter can persist it across recreation. cachedState nests a whole
     * earlier state and is used only to undo a replacement choice.
     */
    data class CreateFinancialPlanPresenterState(
        val selectedFinancialCategoryIdentifier: String? = null,
        val selectedFinancialRecurrence: FinancialPlanRecurrence? = null,
        val selectedTransactionId: String? = null,
        val selectedAmount: BigDecimal? = null,
        val isIncome: Boolean? = null,
        val enteredTitle: String? = null,
        val planDateType: PlanDateType? = null,
        val date: Date? = null,
        val replacementFinancialPlanId: String? = null,
        val cachedState: CreateFinancialPlanPresenterState? = null,
        val viewType: EditMode? = null
    ) : Serializable

    /**
     * String keys passed to Navigator.navigate; the other navigate calls here pass a filter, a
     * transaction or a plan record instead.
     */
    companion object {
        const val NAVIGATE_CLOSE = "NAVIGATE_CLOSE"
        const val NAVIGATE_FINANCIAL_CATEGORIES = "NAVIGATE_FINANCIAL_CATEGORIES"
        const val NAVIGATE_CONTRACT_MERGE = "NAVIGATE_CONTRACT_MERGE"
    }
}
