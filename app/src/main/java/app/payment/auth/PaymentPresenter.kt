/*
 * Runs a multi-step payment wizard on top of StatePresenter. The current step and the
 * PaymentViewModel being built live in a serializable PaymentPresenterState, and changes are
 * written back with updateState, mostly through updateViewModel and goTo. View callbacks arrive
 * through the five listener interfaces, and field edits pass through the selected account's
 * PaymentParameter before being stored. renderStep hides the other views, updates progress and
 * menu, then fills and shows the current view. onResume2 reloads the accounts so the saved
 * account, and with it the parameter, is restored before the first render.
 */
package app.payment.auth

import android.content.Context
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Account2
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.format.token.ParkingTicketStore
import app.format.token.UiFormatter
import app.menu.BaseMenuPresenter
import app.menu.NextMenuPresenter
import app.menu.ProgressBarPresenter
import app.navigation2.Navigator
import app.presenter.StatePresenter
import app.util.accountRepository
import app.util.normalMediumStyle
import app.util.paymentViewModel
import app.util.transactionRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.DirectDebitSequence
import de.veldadex.kernel.banking.DirectDebitType
import de.veldadex.kernel.banking.PaymentFieldParameter
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.kernel.banking.PaymentFieldValidationResponse
import de.veldadex.kernel.banking.PaymentParameter
import de.veldadex.kernel.banking.PaymentSelectableParameter
import de.veldadex.kernel.banking.PaymentSelectableStandingOrderInterval
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.CreditorIdentifierResolver
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.PaymentRecipientSearch
import de.veldadex.ui.interactor.TransactionSaveInteractor
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentPartnerViewModel
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.AccountsView2
import de.veldadex.ui.view.DirectDebitView
import de.veldadex.ui.view.PaymentFieldView2
import de.veldadex.ui.view.PaymentPartnerView
import de.veldadex.ui.view.PaymentReviewView
import de.veldadex.ui.view.StandingOrderView
import de.veldadex.ui.view.VisibleView
import de.veldadex.util.LocalizedStrings
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Leads a transfer or direct debit through its steps: the sending account, the partner, for a
 * direct debit its type, sequence and creditor identifier, the amount with reason and schedule,
 * and the review. Each step's view reports to this presenter; the kernel's payment parameter of
 * the selected account converts and validates every field. The review's authorize action hands
 * the collected PaymentViewModel to the authorization screen.
 */
class PaymentPresenter(
    paymentModel: PaymentViewModel?,
    private val fromExistingTransaction: Boolean,
    paymentDirection: PaymentViewModel.PaymentDirection?,
    private val recipientSearch: PaymentRecipientSearch,
    private val creditorIdentifierResolver: CreditorIdentifierResolver,
    private val paymentTransactionUseCase: TransactionSaveInteractor,
    private val featureGate: FeatureGate,
    private val infoToastQueue: ToastQueue,
    private val accountView: AccountsView2,
    private val partnerView: PaymentPartnerView,
    private val directDebitView: DirectDebitView,
    private val amountView: StandingOrderView,
    private val reviewView: PaymentReviewView,
    private val progressBarPresenter: ProgressBarPresenter,
    private val navigator: Navigator,
    private val analyticsCollector: AnalyticsTracker,
    private val dataParkingLot: ParkingTicketStore,
    state: Serializable?,
    private val menuPresenter: NextMenuPresenter,
    private val infoAlertQueue: AlertQueue,
    private val context: Context,
    session: RealmWriter?
) : StatePresenter<PaymentPresenter.PaymentPresenterState>(session, state),
    AccountsView2.AccountsListener,
    PaymentPartnerView.PaymentPartnerListener,
    DirectDebitView.DirectDebitListener,
    StandingOrderView.StandingOrderListener,
    PaymentReviewView.PaymentDataListener {

    /**
     * All possible steps; the order actually walked comes from steps(), and DIRECT_DEBIT appears
     * there only for direct debits.
     */
    enum class PaymentStep { SELECT_ACCOUNT, SELECT_PARTNER, DIRECT_DEBIT, SELECT_AMOUNT, REVIEW }

    /**
     * The payment being built; the amount view reads its fields when it applies the schedule.
     */
    data class PaymentState(var paymentViewModel: PaymentViewModel) : Serializable

    /**
     * Held by StatePresenter; step defaults to SELECT_ACCOUNT, and this class replaces it with
     * copy() rather than changing it in place.
     */
    data class PaymentPresenterState(
        val paymentState: PaymentState,
        val step: PaymentStep = PaymentStep.SELECT_ACCOUNT
    ) : Serializable

    /**
     * A model passed in wins, and its own direction is then used even if paymentDirection differs;
     * otherwise a fresh model is built, with Credit when no direction is given.
     */
    private val initialModel: PaymentViewModel =
        paymentModel ?: PaymentViewModel(paymentDirection = paymentDirection ?: PaymentViewModel.PaymentDirection.Credit)

    /**
     * Fixed for the presenter's life; it is pushed to every view and to the recipient search in
     * init, and it selects the step list in steps().
     */
    private val direction: PaymentViewModel.PaymentDirection = initialModel.paymentDirection

    /** The kernel's rules for payments from the selected account; null until one is selected. */
    override val paymentParameter: PaymentParameter?
        get() = selectedParameter

    /**
     * Fetched from the kernel in selectAccount and not kept in the saved state, so it stays null
     * until loadAccounts selects the saved account again.
     */
    private var selectedParameter: PaymentParameter? = null

    /**
     * Not kept in the saved state either; renderStep treats null as no account yet and forces
     * SELECT_ACCOUNT.
     */
    private var selectedAccount: Account2? = null

    /** The text each field held at its last change, as the views reported it. */
    private val fieldValues = mutableMapOf<PaymentFieldType, String>()

    /**
     * Makes this presenter the listener of each view (the amount view through a setter method) and
     * hands each view the direction. The recipient search gets the session, which may be null;
     * onFieldValueChanged checks that before it searches.
     */
    init {
        accountView.listener = this
        partnerView.listener = this
        directDebitView.listener = this
        amountView.setListener(this)
        reviewView.listener = this
        accountView.paymentDirection = direction
        partnerView.paymentDirection = direction
        directDebitView.paymentDirection = direction
        amountView.paymentDirection = direction
        reviewView.paymentDirection = direction
        recipientSearch.database = session
        recipientSearch.paymentDirection = direction
    }

    /**
     * Supplies the starting state from the initial model. For example, startType REVIEW with an
     * empty selectedAccountId starts at SELECT_ACCOUNT instead.
     */
    override fun createInitialState(): PaymentPresenterState {
        // A payment opened for review (an existing pending payment or a template headed to review)
        // starts at the review once its account is known.
        val step = if (initialModel.startType == PaymentViewModel.StartType.REVIEW && initialModel.selectedAccountId.isNotEmpty())
            PaymentStep.REVIEW else PaymentStep.SELECT_ACCOUNT
        return PaymentPresenterState(PaymentState(initialModel), step)
    }

    /**
     * Read through getOrCreateState on every access, so code that reads it before and after an
     * updateViewModel call sees two different models.
     */
    private val viewModel: PaymentViewModel
        get() = getOrCreateState().paymentState.paymentViewModel

    /**
     * Applies the transform to the current model and stores a new PaymentState while keeping the
     * current step.
     */
    private fun updateViewModel(change: (PaymentViewModel) -> PaymentViewModel) {
        val current = getOrCreateState()
        updateState(current.copy(paymentState = PaymentState(change(current.paymentState.paymentViewModel))))
    }

    /**
     * Index lookups in this list drive back navigation, goToNextStep and the progress bar. For
     * example, a transfer has 4 steps, so SELECT_AMOUNT is index 2. The when has to cover every
     * direction because it is used as an expression.
     */
    private fun steps(): List<PaymentStep> = when (direction) {
        PaymentViewModel.PaymentDirection.Credit ->
            listOf(PaymentStep.SELECT_ACCOUNT, PaymentStep.SELECT_PARTNER, PaymentStep.SELECT_AMOUNT, PaymentStep.REVIEW)
        PaymentViewModel.PaymentDirection.DirectDebit ->
            listOf(PaymentStep.SELECT_ACCOUNT, PaymentStep.SELECT_PARTNER, PaymentStep.DIRECT_DEBIT, PaymentStep.SELECT_AMOUNT, PaymentStep.REVIEW)
    }

    /* Lifecycle */

    override fun onResume2() {
        // Subscriptions made here are tied to disposeOnPause, so each resume creates new ones.
        super.onResume2()
        // Loading the accounts first restores selectedAccount and the parameter; renderStep below
        // needs them to stay on the saved step instead of falling back.
        loadAccounts()
        recipientSearch.observeSearchResults()
            .subscribe { partnerView.setResultingReceivers(it) }
            .disposeOnPause()
        menuPresenter.actionEvents()
            .filter { it == BaseMenuPresenter.MenuAction.ACTION_NEXT }
            .subscribe { onNextClicked() }
            .disposeOnPause()
        // Not animated, because it shows the current step again rather than moving to another one.
        renderStep(false)
    }

    /**
     * Returns false on the first step, and also for a step that is not in the list (index -1), so
     * the caller handles back itself. Otherwise it moves one step back: a direct debit on
     * SELECT_AMOUNT (index 3) goes to DIRECT_DEBIT.
     */
    override fun onBackPressed3(): Boolean {
        val index = steps().indexOf(getOrCreateState().step)
        if (index <= 0) return false
        goTo(steps()[index - 1])
        return true
    }

    private fun loadAccounts() {
        // Without a session the list is empty. If selectedAccountId is empty or matches no
        // account, nothing is selected and the wizard stays at account selection.
        val accounts = session?.accountRepository()?.findPaymentAccounts(true)?.toList() ?: emptyList()
        accountView.accounts = accounts
        accounts.firstOrNull { it.identifier == viewModel.selectedAccountId }?.let { selectAccount(it) }
    }

    /**
     * Sets the account on both the presenter and the view before fetching the kernel's rules, so
     * later field conversions use this account.
     */
    private fun selectAccount(account: Account2) {
        selectedAccount = account
        accountView.selectedAccount = account
        selectedParameter = BankingKernelProvider.bankingAPI.getPaymentParameters(account.kernelObjectID, null)
        // The templates row is offered only for transfers, and only when an empty search of the
        // transaction repository returns anything.
        partnerView.templatesAvailable = direction == PaymentViewModel.PaymentDirection.Credit &&
            session?.transactionRepository()?.querySearch("", true)?.isNotEmpty() == true
    }

    /* Steps */

    private fun goTo(step: PaymentStep) {
        // Saves the step before rendering, so renderStep and later callbacks read the new step.
        updateState(getOrCreateState().copy(step = step))
        renderStep(true)
    }

    /**
     * On the last step nothing happens. A step missing from the list gives index -1, which is
     * below the last index, so the wizard jumps to the first step.
     */
    private fun goToNextStep() {
        val steps = steps()
        val index = steps.indexOf(getOrCreateState().step)
        if (index < steps.size - 1) goTo(steps[index + 1])
    }

    /**
     * Maps each step to the view that represents it; renderStep uses it to hide and show views.
     */
    private fun viewOf(step: PaymentStep): VisibleView = when (step) {
        PaymentStep.SELECT_ACCOUNT -> accountView
        PaymentStep.SELECT_PARTNER -> partnerView
        PaymentStep.DIRECT_DEBIT -> directDebitView
        PaymentStep.SELECT_AMOUNT -> amountView
        PaymentStep.REVIEW -> reviewView
    }

    private fun renderStep(animated: Boolean) {
        val steps = steps()
        // A step that needs an account falls back to the account selection while none is known.
        val step = if (selectedAccount == null) PaymentStep.SELECT_ACCOUNT else getOrCreateState().step
        // Saves the fallback step, so later navigation counts from the step that is actually
        // shown.
        if (step != getOrCreateState().step) updateState(getOrCreateState().copy(step = step))
        // Every other view is hidden first; the chosen view is shown last, after it has been
        // filled below.
        PaymentStep.values().filter { it != step }.forEach { viewOf(it).hide() }
        // The step count is 1-based and the dot index is 0-based. For example, a transfer on
        // REVIEW gives setStepSize(4, 4) and setDottedStep(3, …).
        progressBarPresenter.setStepSize(steps.indexOf(step) + 1, steps.size)
        progressBarPresenter.setDottedStep(steps.indexOf(step), animated)
        // The review has its own authorize button.
        menuPresenter.publishState(step != PaymentStep.REVIEW && step != PaymentStep.SELECT_ACCOUNT)
        // Each step refreshes its view from the model before it is shown. SELECT_ACCOUNT needs
        // nothing because loadAccounts already filled it, and the amount step reads its schedule
        // from the PaymentState and the selected account.
        when (step) {
            PaymentStep.SELECT_ACCOUNT -> Unit
            PaymentStep.SELECT_PARTNER -> partnerView.paymentPartner = viewModel.paymentPartner
            PaymentStep.DIRECT_DEBIT -> showDirectDebit()
            PaymentStep.SELECT_AMOUNT -> selectedAccount?.let { amountView.applyScheduleParameter(getOrCreateState().paymentState, it) }
            PaymentStep.REVIEW -> showReview()
        }
        viewOf(step).show()
    }

    /** The menu's next action, and the review's authorize button. */
    override fun onNextClicked() {
        // SELECT_ACCOUNT advances only once an account is chosen; every other step runs its submit
        // check, which moves on only when that check passes.
        when (getOrCreateState().step) {
            PaymentStep.SELECT_ACCOUNT -> if (selectedAccount != null) goToNextStep()
            PaymentStep.SELECT_PARTNER -> submitPartner()
            PaymentStep.DIRECT_DEBIT -> submitDirectDebit()
            // false means the over-limit dialog has not been confirmed, so the amount view's form
            // check still applies.
            PaymentStep.SELECT_AMOUNT -> submitAmount(false)
            PaymentStep.REVIEW -> authorize()
        }
    }

    /* Fields */

    override fun getFieldParameter(field: PaymentFieldType): PaymentFieldParameter? = paymentParameter?.getFieldParameter(field)

    /**
     * Answers whether the field's current text fails the kernel's validation; the field views
     * flash a warning on such a field.
     */
    override fun isFieldInvalid(field: PaymentFieldType): Boolean {
        // A field that was never edited counts as valid. Only FAILURE marks a field invalid, not
        // INVALID, and without a parameter nothing is invalid.
        val value = fieldValues[field] ?: return false
        return paymentParameter?.validateField(field, value) == PaymentFieldValidationResponse.FAILURE
    }

    /**
     * Sends conversion feedback to the view that owns the field; NAME, IBAN, BIC and the mandate
     * all belong to the partner view.
     */
    private fun fieldView(fieldType: PaymentFieldType): PaymentFieldView2 = when (fieldType) {
        PaymentFieldType.NAME, PaymentFieldType.IBAN, PaymentFieldType.BIC, PaymentFieldType.MANDATEIDENTIFICATION -> partnerView
        PaymentFieldType.CREDITORIDENTIFIER -> directDebitView
        PaymentFieldType.REASON -> amountView
    }

    /**
     * The kernel converts each edit: characters it cannot send are removed (the view then shows
     * which ones are allowed) or replaced, and the view shows the converted text.
     */
    override fun onFieldValueChanged(fieldType: PaymentFieldType, text: String, startPosition: Int) {
        // Without a parameter the text is stored exactly as typed.
        var value = text
        paymentParameter?.let { parameter ->
            val conversion = parameter.convertFieldValue(fieldType, text)
            // The view is rewritten only when the kernel changed something; the start position is
            // passed along so the view can place the cursor.
            if (conversion.removed || conversion.replaced) {
                value = conversion.result
                fieldView(fieldType).showFieldValue(fieldType, value, startPosition)
            }
            // Removed characters also flag the field and show which characters the kernel allows.
            if (conversion.removed) {
                fieldView(fieldType).showFieldValidity(fieldType)
                fieldView(fieldType).showErrorMessage(parameter.getFieldParameter(fieldType).allowedCharacters)
            }
        }
        // Stores the converted text, which isFieldInvalid validates later.
        fieldValues[fieldType] = value
        // Only NAME, REASON and CREDITORIDENTIFIER trigger anything else; the other partner fields
        // are read from the partner view when it is submitted. The name search uses the account's
        // code, or an empty string when no account is selected.
        when (fieldType) {
            // The search needs the session it reads from.
            PaymentFieldType.NAME -> if (recipientSearch.database != null) recipientSearch.startSearch(value, selectedAccount?.code ?: "")
            PaymentFieldType.REASON -> updateViewModel { it.copy(transferReason = value) }
            PaymentFieldType.CREDITORIDENTIFIER -> updateViewModel { it.copy(creditorIdentifier = value) }
            else -> Unit
        }
    }

    /** A field the view found valid again needs nothing more from here. */
    override fun onFieldCleared(fieldType: PaymentFieldType) = Unit

    /* Accounts */

    override fun onAccountSelected(account: Account2) {
        // The account and its parameter are set before the model and step change, so the following
        // render finds an account and does not fall back.
        selectAccount(account)
        updateViewModel { it.copy(selectedAccountId = account.identifier) }
        goToNextStep()
    }

    /** Without an account that can pay, the payment screen closes. */
    override fun onAddAccountClicked() {
        navigator.navigate("NAVIGATE_CLOSE")
    }

    /* Partner */

    /**
     * The IBAN field reports the text without spaces; the kernel's conversion applies, the view
     * shows it in groups and the BIC row appears when the kernel needs a BIC for it.
     */
    override fun onTextUpdated(text: String, length: Int, linesCount: Int) {
        // Falls back to the raw text when there is no parameter. fieldValues keeps the converted
        // IBAN without spaces, and only the view gets the grouped form.
        val iban = paymentParameter?.convertFieldValue(PaymentFieldType.IBAN, text)?.result ?: text
        fieldValues[PaymentFieldType.IBAN] = iban
        partnerView.onSelectionChanged(UiFormatter.formatIban(iban), length, linesCount)
        paymentParameter?.let { partnerView.setBicVisible(it.isBICRequired(iban, true)) }
    }

    /**
     * Updates both the view and the model, so a later render of SELECT_PARTNER shows the same
     * partner.
     */
    override fun onPartnerSelected(paymentPartnerViewModel: PaymentPartnerViewModel) {
        partnerView.paymentPartner = paymentPartnerViewModel
        updateViewModel { it.copy(paymentPartner = paymentPartnerViewModel) }
        // Closes the suggestion list and the keyboard.
        partnerView.closeReceiverList()
        partnerView.hideKeyboard()
    }

    /** The receiver list changed its layout; the selected result row is shown again. */
    override fun onReceiverListLaidOut() {
        recipientSearch.publishEvent()
    }

    /** The template row. */
    override fun onTemplatesClicked() {
        navigator.navigate("NAVIGATE_SELECT_TEMPLATE")
    }

    /** The QR code row. */
    override fun onScanQrCodeClicked() {
        navigator.navigate("NAVIGATE_SCAN_QR_CODE")
    }

    /** The user goes on with fields the kernel could not recognise. */
    override fun onInvalidPartnerConfirmed() {
        // Skips the field checks of submitPartner but still goes through the same-account check
        // and the BIC flag in acceptPartner.
        acceptPartner()
    }

    /**
     * Does nothing without a parameter. The mandate is validated only for direct debits and is
     * null otherwise; acceptPartner runs only when validateFields returns true.
     */
    private fun submitPartner() {
        val parameter = paymentParameter ?: return
        val partner = partnerView.paymentPartner
        val mandate = if (direction == PaymentViewModel.PaymentDirection.DirectDebit)
            parameter.validateField(PaymentFieldType.MANDATEIDENTIFICATION, partner.mandateReference) else null
        if (partnerView.validateFields(
                parameter.validateField(PaymentFieldType.NAME, partner.ownerName),
                parameter.validateField(PaymentFieldType.IBAN, partner.iban),
                parameter.validateField(PaymentFieldType.BIC, partner.bic),
                mandate)) {
            acceptPartner()
        }
    }

    private fun acceptPartner() {
        // Reads the partner from the view, not the model, so edits not yet stored are used. The
        // IBAN is compared with the account's code ignoring case; an empty IBAN never matches, and
        // neither does anything when no account is selected.
        val partner = partnerView.paymentPartner
        // A transfer to the sending account itself is refused with a warning.
        if (partner.iban.isNotEmpty() && partner.iban.equals(selectedAccount?.code, ignoreCase = true)) {
            partnerView.showSameAccountWarning()
            return
        }
        // false when there is no parameter; the flag is stored with the partner so later steps
        // know whether the BIC is required.
        val bicRequired = paymentParameter?.isBICRequired(partner.iban, true) ?: false
        updateViewModel { it.copy(paymentPartner = partner.copy(bicRequired = bicRequired)) }
        goToNextStep()
    }

    /* Direct debit */

    private fun showDirectDebit() {
        // Fills in defaults: if the model has no type or sequence, the kernel's first offered one
        // is used. The choice is written back, so later steps and authorization see it.
        val debitParameter = paymentParameter?.directDebitParameter() ?: return
        val type = viewModel.directDebitType ?: debitParameter.types().firstOrNull()?.type
        val sequence = viewModel.directDebitSequence ?: debitParameter.sequences().firstOrNull()?.sequence
        updateViewModel { it.copy(directDebitType = type, directDebitSequence = sequence) }
        directDebitView.selectedDirectDebitType = debitParameter.types().firstOrNull { it.type == type }
        directDebitView.selectedDirectDebitSequence = debitParameter.sequences().firstOrNull { it.sequence == sequence }
        // The model's creditor identifier comes first, then the resolver's for the account, then
        // an empty string. The result is saved, so once the model holds even an empty string the
        // resolver is not asked again.
        val creditorIdentifier = viewModel.creditorIdentifier
            ?: creditorIdentifierResolver.findCreditorIdentifier(viewModel.selectedAccountId) ?: ""
        directDebitView.directDebitCreditorIdentifier = creditorIdentifier
        updateViewModel { it.copy(creditorIdentifier = creditorIdentifier) }
        // The date can be proposed and the picker enabled only once both type and sequence exist;
        // a stored executionDate wins over the kernel's proposal counted from today.
        if (type != null && sequence != null) {
            directDebitView.selectedDate = viewModel.executionDate
                ?: debitParameter.proposedExecutionDate(Date(), type, sequence)
            directDebitView.setDateVisible(debitParameter.scheduledExecutionParameter(type, sequence).enabled)
        }
    }

    /** The type field. */
    override fun onCancelClicked() {
        // One callback whose meaning depends on the step: on DIRECT_DEBIT it opens the type list,
        // on REVIEW it returns to the amount step, and on other steps it does nothing.
        when (getOrCreateState().step) {
            PaymentStep.DIRECT_DEBIT -> paymentParameter?.directDebitParameter()?.let { debitParameter ->
                val type = viewModel.directDebitType ?: return
                // Shows the kernel's types with the current one marked; if the model has no type
                // yet, the method has already returned.
                directDebitView.showTypes(debitParameter.types(), type)
            }
            // The review's amount goes back to the amount step.
            PaymentStep.REVIEW -> goTo(PaymentStep.SELECT_AMOUNT)
            else -> Unit
        }
    }

    /**
     * Needs both the debit parameter and a current sequence; otherwise no list opens.
     */
    override fun onSequenceClicked() {
        val debitParameter = paymentParameter?.directDebitParameter() ?: return
        val sequence = viewModel.directDebitSequence ?: return
        directDebitView.showSequences(debitParameter.sequences(), sequence)
    }

    /** The date field. */
    override fun onDateClicked() {
        // The picker's limits come from the schedule rules for the current type and sequence.
        val debitParameter = paymentParameter?.directDebitParameter() ?: return
        val type = viewModel.directDebitType ?: return
        val sequence = viewModel.directDebitSequence ?: return
        directDebitView.showDatePicker(debitParameter.scheduledExecutionParameter(type, sequence))
    }

    /**
     * Clearing executionDate makes showDirectDebit ask the kernel for a new proposed date for the
     * new type.
     */
    override fun onTypeSelected(directDebitType: DirectDebitType) {
        updateViewModel { it.copy(directDebitType = directDebitType, executionDate = null) }
        showDirectDebit()
    }

    /**
     * Same as for the type: the date is cleared so showDirectDebit proposes a new one for this
     * sequence.
     */
    override fun onSequenceSelected(directDebitSequence: DirectDebitSequence?) {
        updateViewModel { it.copy(directDebitSequence = directDebitSequence, executionDate = null) }
        showDirectDebit()
    }

    /** A mandate date from the partner step, or the execution date of the direct debit. */
    override fun onDateSelected(date: Date?) {
        // Only the direct debit step stores the date; a date picked on any other step is ignored
        // here.
        if (getOrCreateState().step == PaymentStep.DIRECT_DEBIT) {
            updateViewModel { it.copy(executionDate = date) }
        }
    }

    private fun submitDirectDebit() {
        val parameter = paymentParameter ?: return
        // Returns without any feedback while the type or sequence is missing.
        if (viewModel.directDebitType == null || viewModel.directDebitSequence == null) return
        // A null identifier is validated as an empty string. VALID advances, INVALID asks the
        // user, and FAILURE blocks and puts the focus back on the field.
        when (parameter.validateField(PaymentFieldType.CREDITORIDENTIFIER, viewModel.creditorIdentifier ?: "")) {
            PaymentFieldValidationResponse.VALID -> goToNextStep()
            // Asks whether to go on; yes calls onInvalidCreditorIdentifierConfirmed.
            PaymentFieldValidationResponse.INVALID -> directDebitView.showCreditorIdentifierInvalidDialog()
            PaymentFieldValidationResponse.FAILURE -> {
                directDebitView.showCreditorIdentifierFailureDialog()
                directDebitView.focusCreditorIdentifier()
            }
        }
    }

    /** Goes on with a creditor identifier the kernel could not recognise. */
    override fun onInvalidCreditorIdentifierConfirmed() {
        goToNextStep()
    }

    /* Amount and schedule */

    private fun submitAmount(overLimitConfirmed: Boolean) {
        // Checks run in this order: a zero amount shows the dialog, then the form check runs
        // (skipped after the over-limit is confirmed), then amount and reason are saved before the
        // reason is validated, so they stay stored even if validation fails.
        val parameter = paymentParameter ?: return
        val amount = amountView.getTransferAmount()
        // Uses compareTo rather than equals, so 0, 0.0 and 0.00 all count as no amount.
        if (amount.compareTo(BigDecimal.ZERO) == 0) {
            onNoAmountEntered()
            return
        }
        if (!overLimitConfirmed && !amountView.isFormValid()) return
        val reason = amountView.getTransferReason()
        updateViewModel { it.copy(transferAmount = amount, transferReason = reason) }
        if (amountView.validateField(parameter.validateField(PaymentFieldType.REASON, reason))) {
            goToNextStep()
        }
    }

    override fun onAmountChanged(amount: BigDecimal) {
        // Keeps the model in step with every amount edit; no validation happens here.
        updateViewModel { it.copy(transferAmount = amount) }
    }

    /** Shows the invalid amount message. */
    override fun onNoAmountEntered() {
        amountView.showInvalidAmountDialog()
    }

    /** Asks whether to pay beyond the balance; yes calls onOverLimitConfirmed. */
    override fun onNegativeBalance() {
        amountView.showOverLimitDialog()
    }

    override fun onOverLimitConfirmed() {
        // Acts only on the amount step. It repeats the end of submitAmount without the zero and
        // form checks, and without a parameter it does not advance.
        if (getOrCreateState().step == PaymentStep.SELECT_AMOUNT) {
            val reason = amountView.getTransferReason()
            updateViewModel { it.copy(transferAmount = amountView.getTransferAmount(), transferReason = reason) }
            if (paymentParameter?.let { amountView.validateField(it.validateField(PaymentFieldType.REASON, reason)) } == true) {
                goToNextStep()
            }
        }
    }

    /**
     * Standing orders are a paid feature: while it is locked the paywall opens and the payment
     * stays a single one.
     */
    override fun onRecurringToggled(isRecurring: Boolean) {
        // Turning the schedule off needs no check and resets the type at once.
        if (!isRecurring) {
            updateViewModel { it.copy(expectedTransactionType = ExpectedTransactionType.NOT_EXPECTED) }
            return
        }
        // Checked against Feature.DIRECTDEBIT. Only the three available results allow a standing
        // order; any other result keeps NOT_EXPECTED.
        featureGate.checkFeature(Feature.DIRECTDEBIT).subscribe { result ->
            val available = result == FeatureGate.FeatureResult.FeatureAvailable ||
                result == FeatureGate.FeatureResult.FeatureNowAvailable ||
                result == FeatureGate.FeatureResult.FeatureNowAvailableRetry
            updateViewModel {
                it.copy(expectedTransactionType = if (available) ExpectedTransactionType.STANDING_ORDER else ExpectedTransactionType.NOT_EXPECTED)
            }
            // Applying the schedule again from the saved state puts the view back to the
            // single-payment model.
            if (!available) selectedAccount?.let { amountView.applyScheduleParameter(getOrCreateState().paymentState, it) }
        }.disposeOnPause()
    }

    /** The interval field: shows the intervals to choose from. */
    override fun onIntervalClicked() {
        amountView.showIntervalDialog()
    }

    /** The execution day field: shows the days to choose from. */
    override fun onExecutionDateClicked() {
        amountView.showDayOfMonthDialog()
    }

    override fun onIntervalSelected(interval: PaymentSelectableStandingOrderInterval) {
        // Stores the option's internalKey; showReview later looks the interval up again by this
        // key.
        updateViewModel { it.copy(interval = interval.internalKey) }
    }

    override fun onParameterSelected(parameter: PaymentSelectableParameter) {
        // Stores the selected day's internalKey, not its display text.
        updateViewModel { it.copy(executionDay = parameter.internalKey) }
    }

    override fun onExecutionDateSelected(date: Date) {
        updateViewModel { it.copy(executionDate = date) }
    }

    override fun onEndDateSelected(date: Date) {
        // Same model field that onLastExecutionDateSelected sets, but this one always receives a
        // date.
        updateViewModel { it.copy(lastExecutionDate = date) }
    }

    /** The standing order's last execution; null when the end picker was cancelled. */
    override fun onLastExecutionDateSelected(date: Date?) {
        updateViewModel { it.copy(lastExecutionDate = date) }
    }

    /**
     * Opens the same scan screen as onScanQrCodeClicked.
     */
    override fun onLinkClicked() {
        navigator.navigate("NAVIGATE_SCAN_QR_CODE")
    }

    /**
     * Opens the same template screen as onTemplatesClicked.
     */
    override fun onTemplateSelected() {
        navigator.navigate("NAVIGATE_SELECT_TEMPLATE")
    }

    /**
     * Does the same as the template button on the review.
     */
    override fun onSaveTemplateClicked() {
        saveTemplate()
    }

    /* Review */

    override val selectedSecureDeviceKey: String
        get() = viewModel.transferTANDevice

    override val selectedSecurityMethodKey: String
        get() = viewModel.transferTANMethod

    /**
     * Builds two groups of rows. Each row's click returns to the step where that value is edited.
     */
    private fun showReview() {
        val model = viewModel
        val partner = model.paymentPartner
        // The name label depends on the direction (receiver or payer), and the IBAN is shown in
        // groups.
        val partnerItems = mutableListOf(
            PaymentReviewView.PaymentDataViewItem(
                context.getString(if (direction == PaymentViewModel.PaymentDirection.Credit) R.string.payment_review_receiver else R.string.payment_review_payer),
                partner.ownerName) { goTo(PaymentStep.SELECT_PARTNER) },
            PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_iban), UiFormatter.formatIban(partner.iban)) { goTo(PaymentStep.SELECT_PARTNER) })
        // Adds a BIC row only when there is a BIC.
        if (partner.bic.isNotEmpty()) {
            partnerItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_bic), partner.bic) { goTo(PaymentStep.SELECT_PARTNER) })
        }
        // Direct debits add the mandate with its date and the creditor identifier; the identifier
        // row leads back to DIRECT_DEBIT.
        if (direction == PaymentViewModel.PaymentDirection.DirectDebit) {
            partnerItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_mandate), partner.mandateReference,
                partner.mandateReferenceDate?.normalMediumStyle) { goTo(PaymentStep.SELECT_PARTNER) })
            partnerItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_creditor_identifier),
                model.creditorIdentifier.orEmpty()) { goTo(PaymentStep.DIRECT_DEBIT) })
        }
        val paymentItems = mutableListOf<PaymentReviewView.PaymentDataViewItem>()
        // An empty reason or a missing execution date adds no row.
        if (model.transferReason.isNotEmpty()) {
            paymentItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_reason), model.transferReason) { goTo(PaymentStep.SELECT_AMOUNT) })
        }
        model.executionDate?.let {
            paymentItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_execution_date), it.normalMediumStyle) { goTo(PaymentStep.SELECT_AMOUNT) })
        }
        // The interval row shows the kernel's long label for the stored key, and the key itself
        // when no interval matches.
        if (model.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER) {
            val interval = paymentParameter?.standingOrderParameter()?.availableIntervals?.firstOrNull { it.internalKey == model.interval }
            paymentItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_interval), interval?.longValue ?: model.interval.orEmpty()) { goTo(PaymentStep.SELECT_AMOUNT) })
            model.lastExecutionDate?.let {
                paymentItems.add(PaymentReviewView.PaymentDataViewItem(context.getString(R.string.payment_review_last_execution_date), it.normalMediumStyle) { goTo(PaymentStep.SELECT_AMOUNT) })
            }
        }
        // Saving as a template is offered only when no matching saved transaction exists and the
        // payment was not opened from an existing transaction.
        val templateSaved = paymentTransactionUseCase.hasMatchingTransaction(model)
        reviewView.showPaymentData(model, partnerItems, paymentItems, true, !templateSaved && !fromExistingTransaction,
            selectedAccount?.currency.orEmpty())
    }

    /** The review's authorize button. */
    private fun authorize() {
        // Direct debits and standing orders are checked against DIRECTDEBIT, plain transfers
        // against PAYMENT. Only the three available results log the event and open authorization;
        // any other result does nothing here.
        val feature = if (direction == PaymentViewModel.PaymentDirection.DirectDebit ||
            viewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER) Feature.DIRECTDEBIT else Feature.PAYMENT
        featureGate.checkFeature(feature).subscribe { result ->
            when (result) {
                FeatureGate.FeatureResult.FeatureAvailable,
                FeatureGate.FeatureResult.FeatureNowAvailable,
                FeatureGate.FeatureResult.FeatureNowAvailableRetry -> {
                    analyticsCollector.trackEvent("PaymentAuthorize")
                    navigator.navigate("NAVIGATE_AUTHORIZE_PAYMENT")
                }
                else -> Unit
            }
        }.disposeOnPause()
    }

    /** The review's delete button, shown for a pending payment that can be deleted. */
    override fun onDeleteClicked() {
        // Marks the model as a deletion before navigating.
        updateViewModel { it.copy(paymentType = PaymentViewModel.PaymentType.DELETE) }
        navigator.navigate("NAVIGATE_DELETE_PAYMENT")
    }

    /** The review's template button. */
    override fun onAddTemplateClicked() {
        saveTemplate()
    }

    private fun saveTemplate() {
        // After saving and the toast, the review is rebuilt when it is showing, so it checks again
        // whether to offer saving.
        paymentTransactionUseCase.saveTemplate(viewModel)
        infoToastQueue.showToast(ToastQueue.InfoToast(text = LocalizedStrings.PaymentTemplatesStrings.instance.templateAddedMessage()))
        if (getOrCreateState().step == PaymentStep.REVIEW) showReview()
    }

    /** A security method was chosen. */
    override fun onSecurityMethodSelected(securityMethod: PaymentSelectableParameter) {
        // Only the method key changes; the device key keeps its value until onSecureDeviceSelected
        // runs.
        updateViewModel { it.copy(transferTANMethod = securityMethod.internalKey) }
    }

    /** The devices of the chosen security method are offered. */
    override fun requestSecureDevices(securityMethod: PaymentSelectableParameter) {
        // Without a parameter, an empty device list is shown.
        val devices = paymentParameter?.availableSecurityDevices(securityMethod) ?: emptyList<PaymentSelectableParameter>()
        reviewView.setSecureDevices(devices)
    }

    override fun onSecureDeviceSelected(selectableSecureDevice: PaymentSelectableParameter?) {
        // No device selected stores an empty string.
        updateViewModel { it.copy(transferTANDevice = selectableSecureDevice?.internalKey ?: "") }
    }

    /* Results of other screens */

    /**
     * A scanned payment code (or a payment link) fills the partner, amount and reason through the
     * kernel's parser; a code it cannot read changes nothing.
     */
    fun handleScannedQrCode(paymentRequest: String) {
        // A request the kernel cannot parse returns null and leaves everything unchanged.
        val payment = BankingKernelProvider.bankingAPI.parsePaymentURL(paymentRequest) ?: return
        val decimal = payment.amount.value
        // Builds the amount from mantissa and exponent. For example, mantissa 1250 with exponent
        // -2 gives scale 2, that is 12.50.
        val amount = BigDecimal.valueOf(decimal.mantissa, (-decimal.exponent).toInt())
        // Keeps the other partner fields and the rest of the model; only name, IBAN, BIC, amount
        // and reason are replaced.
        updateViewModel {
            it.copy(
                paymentPartner = it.paymentPartner.copy(ownerName = payment.name, iban = payment.iban, bic = payment.bic),
                transferAmount = amount,
                transferReason = payment.reason
            )
        }
        // Only the partner step is drawn again at once; any other step picks up the values the
        // next time it renders.
        if (getOrCreateState().step == PaymentStep.SELECT_PARTNER) renderStep(false)
    }

    /** A chosen template fills the partner, amount and reason; the sending account stays. */
    fun loadTemplate(templateId: String) {
        // Without a session, or with an unknown id, nothing changes.
        val template = session?.transactionRepository()?.findById(templateId) ?: return
        val templateModel = template.paymentViewModel(true)
        updateViewModel {
            it.copy(
                paymentPartner = templateModel.paymentPartner,
                transferAmount = templateModel.transferAmount,
                transferReason = templateModel.transferReason
            )
        }
        // As with a scanned code, only the partner step is drawn again at once.
        if (getOrCreateState().step == PaymentStep.SELECT_PARTNER) renderStep(false)
    }
}
