/*
 * Runs the payment authorization screen, switching between a TAN entry view, a challenge
 * confirmation view and a status document view. On construction it starts the payment through
 * PaymentInteractor and subscribes to its success and error streams. Each bank interaction it
 * receives fills one of the two input views. A serializable state holding one ViewState decides
 * which view is visible: changeViewState stores it and renderState applies it. Success requests
 * account fetches, saves the transaction, tracks analytics and shows the document view, while
 * error shows the error view. Both outcomes dispose the payment streams, so later emissions are
 * ignored.
 */
package app.payment.auth

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Account2
import app.injection.factories.UserInteractionFactory
import app.di.presenters.ToastQueue
import app.format.token.UiFormatter.formatIban
import app.format.token.DecimalFormats.formatWithPattern
import app.navigation2.Navigator
import app.presenter.StatePresenter
import app.util.accountRepository
import app.util.isToday
import app.util.toEditable
import app.util.toggleFavoriteState
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.ui.interactor.ClipboardInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.FlickerSettingsInteractor
import de.veldadex.ui.interactor.PaymentInteractor
import de.veldadex.ui.interactor.TransactionSaveInteractor
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.DocutainDocumentView
import de.veldadex.ui.view.FlickerImageView
import de.veldadex.ui.view.FlickerTanView
import de.veldadex.ui.view.dialogs.UserInteractionView
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable

class PaymentAuthPresenter(
        private val paymentAuthTANView: FlickerTanView,
        private val paymentChallengeConfirmationView: FlickerImageView,
        private val paymentAuthStatusView: DocutainDocumentView,
        private val paymentAuthNavigator: Navigator,
        auth: Serializable?,
        private val paymentAuthorizationUseCase: PaymentInteractor,
        private val startFetchUseCase: FetchRequester,
        private val paymentTransactionUseCase: TransactionSaveInteractor,
        private val flickerViewSettingsUseCase: FlickerSettingsInteractor,
        private val clipboardUseCase: ClipboardInteractor,
        private val infoToastQueue: ToastQueue,
        private val analyticsCollector: AnalyticsTracker,
        private val paymentViewModel: PaymentViewModel,
        private val context: Context,
        private val docutainEnabled: Boolean,
        private val docutainAllowed: Boolean,
        session: RealmWriter?) : StatePresenter<PaymentAuthPresenter.PaymentAuthPresenterState>(
        session,
        auth
), FlickerTanView.FlickerTanListener, DocutainDocumentView.DocutainListener, FlickerImageView.FlickerImageListener {

    /**
     * Looked up once in init from selectedAccountId; null when there is no session or no matching
     * account, in which case sender info is null and the amount is formatted with an empty
     * currency.
     */
    private var senderAccount: Account2? = null
    /**
     * Holds the success and error subscriptions; being non-null also marks that
     * subscribeToUseCases has already run.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * Replaced with a new group on every resume and disposed on every pause.
     */
    private var tanSubscriptions: CompositeDisposable? = null
    /**
     * Subscription to the startPayment interaction stream; disposed together with the use case
     * subscriptions.
     */
    private var authSubscription: Disposable? = null

    /**
     * Defaults to the loading view, so a presenter without restored state starts with the status
     * view refreshing.
     */
    data class PaymentAuthPresenterState(
            val viewState: ViewState = ViewState.SHOWING_AUTH_LOADING_VIEW
    ): Serializable {
        fun withViewState(viewState: ViewState): PaymentAuthPresenterState = copy(viewState = viewState)
    }

    enum class ViewState {
        SHOWING_AUTH_LOADING_VIEW,
        SHOWING_AUTH_SUCCESS_VIEW,
        SHOWING_AUTH_ERROR_VIEW,
        SHOWING_AUTH_TAN_VIEW,
        SHOWING_AUTH_CHALLENGE_CONFIRMATION_VIEW
    }

    /**
     * Listeners are registered here so that the three views call back into this presenter for
     * submit, cancel, paste and navigation actions.
     */
    init {
        subscribeToUseCases()
        subscribeToUserInteraction()
        paymentAuthStatusView.setListener(this)
        paymentAuthTANView.listener = this
        paymentChallengeConfirmationView.setListener(this)

        senderAccount = session?.accountRepository()?.findById(paymentViewModel.selectedAccountId)
    }

    override fun createInitialState(): PaymentAuthPresenterState {
        return PaymentAuthPresenterState()
    }

    /* Lifecycle */

    override fun onPause() {
        // Hides the TAN and status views but leaves the stored state untouched, so onResume2 can
        // show the same view again.
        resetViews()
        disposeTanSubscriptions()
    }

    override fun onResume2() {
        // Resume rebuilds the view from stored state rather than from what was visible before
        // pausing.
        createSubscriptionGroup()
        renderState()
    }

    /* State Management */

    private fun changeViewState(state: ViewState) {
        // Every view switch goes through here, so the stored state and the visible views stay in
        // step.
        updateState(getOrCreateState().withViewState(state))
        renderState()
    }

    /* Rendering */

    /**
     * [transactionSaved] overrides the lookup of a matching saved transaction when not null.
     */
    private fun renderState(transactionSaved: Boolean? = null) {
        // Each branch shows at most one view and hides the others; the loading, success and error
        // states all use the status view.
        when (getOrCreateState().viewState) {
            ViewState.SHOWING_AUTH_LOADING_VIEW -> {
                paymentAuthTANView.hide()
                paymentChallengeConfirmationView.hide()
                paymentAuthStatusView.refresh()
            }
            ViewState.SHOWING_AUTH_SUCCESS_VIEW -> {
                paymentAuthTANView.hide()
                paymentChallengeConfirmationView.hide()
                // Example: onClose passes true, so the warning is false without asking the
                // repository; with null the warning shows when no matching saved transaction
                // exists.
                val showUnsentTransactionsWarning = if (transactionSaved != null) {
                    !transactionSaved
                } else {
                    !paymentTransactionUseCase.hasMatchingTransaction(paymentViewModel)
                }
                paymentAuthStatusView.showDocument(paymentViewModel, showUnsentTransactionsWarning, senderAccount)
                // Example: docutainEnabled false, docutainAllowed true and an access key of "  "
                // gives false, because a blank key counts as missing.
                paymentAuthStatusView.setDocutainButtonAvailability(
                        (docutainEnabled || docutainAllowed) && !paymentViewModel.docutainAccessKey.isNullOrBlank()
                )
            }
            ViewState.SHOWING_AUTH_ERROR_VIEW -> {
                paymentAuthTANView.hide()
                paymentChallengeConfirmationView.hide()
                paymentAuthStatusView.setErrorView(paymentViewModel.paymentDirection)
            }
            ViewState.SHOWING_AUTH_TAN_VIEW -> {
                paymentAuthTANView.show()
                paymentChallengeConfirmationView.hide()
                paymentAuthStatusView.hide()
            }
            ViewState.SHOWING_AUTH_CHALLENGE_CONFIRMATION_VIEW -> {
                paymentChallengeConfirmationView.show()
                paymentAuthTANView.hide()
                paymentAuthStatusView.hide()
            }
            else -> {
            } // unknown state
        }
    }

    private fun subscribeToUseCases() {
        // Prevents a second set of success and error subscriptions.
        if (subscriptions != null) {
            // already subscribed
            return
        }
        subscriptions = CompositeDisposable()

        // Success path: emits the enabled account ids after the payment is authorized.
        subscriptions?.add(
                paymentAuthorizationUseCase
                        .getEnabledAccountIds()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { enabledAccountIds ->
                            enabledAccountIds.forEach {
                                // Requests one fetch per enabled account; an empty list skips
                                // fetching but still saves, tracks and shows success.
                                startFetchUseCase.requestFetchForAccount(
                                        FetchService.FetchType.FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL,
                                        it
                                )
                            }
                            /* Save the sent transaction */
                            when (paymentViewModel.paymentType) {
                                // Only SEND, EDIT and DELETE payments store the sent transaction;
                                // all other types skip saving.
                                PaymentViewModel.PaymentType.SEND,
                                PaymentViewModel.PaymentType.EDIT,
                                PaymentViewModel.PaymentType.DELETE -> paymentTransactionUseCase.saveSentTransaction(paymentViewModel)
                                else -> {}
                            }

                            // track
                            val properties = linkedMapOf(
                                    "result" to "Success",
                                    "type" to when {
                                        // Checked in order: a direct debit is reported as
                                        // direct_debit even for a standing order, and other
                                        // payments are "payment" when executed today, otherwise
                                        // "scheduled".
                                        paymentViewModel.paymentDirection == PaymentViewModel.PaymentDirection.DirectDebit -> "direct_debit"
                                        paymentViewModel.expectedTransactionType == ExpectedTransactionType.STANDING_ORDER -> "standing_order"
                                        else -> if (paymentViewModel.executionDate?.isToday!!) "payment" else "scheduled"
                                    },
                                    "docutain" to if (paymentViewModel.docutainAccessKey.isNullOrEmpty()) "false" else "true"
                            )
                            // The docutain property uses isNullOrEmpty, so a blank key is tracked
                            // as "true" even though the button stays unavailable.
                            analyticsCollector.trackEventWithSegmentation(
                                    AnalyticsEvent.PaymentAuthorizationResult.toString(),
                                    properties
                            )

                            // Showing success before disposing means the view switch happens while
                            // the stream is still live; the remaining subscriptions are then
                            // dropped.
                            changeViewState(ViewState.SHOWING_AUTH_SUCCESS_VIEW)
                            // unsubscribe
                            releaseSubscriptions()
                        }
        )

        // Error path: any error response ends the flow in the error view.
        subscriptions?.add(
                paymentAuthorizationUseCase
                        .getErrorResponses()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Tracking still runs after releaseSubscriptions because it executes
                            // within the same callback.
                            changeViewState(ViewState.SHOWING_AUTH_ERROR_VIEW)

                            // unsubscribe
                            releaseSubscriptions()

                            // track
                            val properties = linkedMapOf(
                                    "result" to "Failure",
                                    "docutain" to if (paymentViewModel.docutainAccessKey.isNullOrEmpty()) "false" else "true"
                            )
                            analyticsCollector.trackEventWithSegmentation(
                                    AnalyticsEvent.PaymentAuthorizationResult.toString(),
                                    properties
                            )
                        })
    }

    @SuppressLint("CheckResult")
    private fun subscribeToUserInteraction() {
        // The bank's obstID keys the stored flicker setting; when it is null, startPayment is
        // never called and the screen stays in the loading state.
        val obstId =
                session?.accountRepository()?.findById(paymentViewModel.selectedAccountId)?.linkedBank?.obstID
        obstId?.let {
            // Each emitted interaction is rendered with the bank's saved flicker setting; a stream
            // failure shows the error view.
            authSubscription = paymentAuthorizationUseCase.startPayment(paymentViewModel).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ interaction ->
                        renderAuthorization(
                                interaction,
                                flickerViewSettingsUseCase.getFlickerSetting(it)
                        )
                    }, { changeViewState(ViewState.SHOWING_AUTH_ERROR_VIEW) })
        }
    }

    /**
     * Fills the TAN or challenge confirmation view from one interaction, then switches to that
     * view's state.
     */
    private fun renderAuthorization(
            interaction: UserInteractionFactory.Interaction,
            setting: FlickerViewSetting
    ) {
        val showsChallengeConfirmation =
                interaction.inputType == UserInteractionView.InputType.CHALLENGECONFIRMATION
        // Starts as the bank's message and may be extended with payment details in the text-only
        // branch.
        var finalText = interaction.message
        if (!showsChallengeConfirmation) {
            paymentAuthTANView.inputText = ""
            paymentAuthTANView.inputField = interaction.inputField
        }
        // Clears any previously typed TAN and applies the interaction's input field for each new
        // interaction.
        paymentAuthTANView.inputText = ""
        paymentAuthTANView.inputField = interaction.inputField
        // Content priority: flicker frames first, then an image, otherwise a text explanation
        // built from the payment details.
        when {
            interaction.flickerView.frames.isNotEmpty() -> {
                if (showsChallengeConfirmation) {
                    paymentChallengeConfirmationView.setFlickerViewSetting(setting)
                    paymentChallengeConfirmationView.setFlickerView(interaction.flickerView)
                } else {
                    paymentAuthTANView.flickerViewSetting = setting
                    paymentAuthTANView.flickerView = interaction.flickerView
                }
            }
            // GIF detection is a case-insensitive substring check on the MIME type, so "image/GIF"
            // counts as animated.
            interaction.image.isNotEmpty() -> {
                if (showsChallengeConfirmation) {
                    paymentChallengeConfirmationView.showTanImage(
                            interaction.image,
                            interaction.mimeType.isNotEmpty() && interaction.mimeType.contains(
                                    "gif",
                                    true
                            )
                    )
                } else {
                    if (interaction.mimeType.isNotEmpty() && interaction.mimeType.contains(
                                    "gif",
                                    true
                            )
                    ) {
                        // Exactly one of TANImage and GIFimage receives the bytes; the other is
                        // set empty.
                        paymentAuthTANView.TANImage = byteArrayOf()
                        paymentAuthTANView.GIFimage = interaction.image
                    } else {
                        paymentAuthTANView.TANImage = interaction.image
                        paymentAuthTANView.GIFimage = byteArrayOf()
                    }
                }
            }
            else -> {
                // get infos to explain the payment
                val receiver = paymentViewModel.paymentPartner.code
                // The receiver is the payment partner's code, formatted as an IBAN for display.
                val detailsReceiver = context.resources.getString(
                        R.string.payment_authorization_payment_details_receiver,
                        formatIban(receiver)
                )
                // The amount is formatted with the sender account's currency, or with an empty
                // string when there is no sender account.
                val detailsAmount = context.resources.getString(
                        R.string.payment_authorization_payment_details_amount,
                        formatWithPattern(
                                paymentViewModel.transferAmount,
                                senderAccount?.currency.orEmpty()
                        )
                )
                // ...and form a message with it
                val paymentDetails = "$detailsReceiver<br />$detailsAmount"
                val tanSetupMessage = finalText
                finalText = if (!tanSetupMessage.isNullOrEmpty()) {
                    // Whitespace is removed from the message before a case-insensitive search for
                    // the receiver code. Example: a message with "DE12 3456" and the receiver
                    // "DE123456" matches, so the message is left unchanged; otherwise the details
                    // are appended after a <br />.
                    val split = tanSetupMessage.split(Regex("""\s""")).joinToString("")
                    if (!(
                                split.lowercase().contains(receiver.lowercase())
                            )
                    ) {
                        "$tanSetupMessage<br />$paymentDetails"
                    } else {
                        tanSetupMessage
                    }
                } else {
                    // With a null or empty bank message, only the receiver and amount details are
                    // shown.
                    paymentDetails
                }
            }
        }
        when {
            // The challenge view gets sender info, title, message and enabled buttons.
            showsChallengeConfirmation -> {
                paymentChallengeConfirmationView.setSenderInfo(senderAccount)
                paymentChallengeConfirmationView.setSenderInfoVisibility(true)
                paymentChallengeConfirmationView.showSenderMessage(interaction.title, finalText)
                paymentChallengeConfirmationView.setButtonsAvailability(true)
            }
            else -> {
                paymentAuthTANView.senderInfo = senderAccount
                paymentAuthTANView.senderInfoVisibility = true
                // A null message is shown as an empty string.
                paymentAuthTANView.showMessage(interaction.title, finalText ?: "")
                with(context.resources) {
                    val paste = getString(R.string.generic_button_paste)
                    // The paste button gets its label together with the current clipboard state.
                    paymentAuthTANView.setPasteButton(paste, isClipboardEmpty())
                }
                paymentAuthTANView.authorizeButtonVisibility = true
                // The authorize button's title comes from the payment type.
                paymentAuthTANView.authorizationButtonTitle = paymentViewModel.paymentType
            }
        }

        // finally, show the correct UI
        if (showsChallengeConfirmation) {
            // The state switches only after the view has been populated, so the view is shown with
            // its content already set.
            changeViewState(ViewState.SHOWING_AUTH_CHALLENGE_CONFIRMATION_VIEW)
        } else {
            changeViewState(ViewState.SHOWING_AUTH_TAN_VIEW)
        }
    }

    /* Subscriptions */

    private fun releaseSubscriptions() {
        // The fields are not set to null, so subscribeToUseCases keeps returning early afterwards.
        subscriptions?.dispose()
        authSubscription?.dispose()
    }

    private fun disposeTanSubscriptions() {
        tanSubscriptions?.dispose()
    }

    private fun createSubscriptionGroup() {
        tanSubscriptions = CompositeDisposable()
    }

    /* Specific View Presenter Functions */

    override fun isClipboardEmpty(): Boolean {
        return clipboardUseCase.isClipboardEmpty()
    }

    override fun onPasteClicked(pasteIntoThisEditText: EditText) {
        // A null clipboard read replaces the field's text with empty text.
        val text = clipboardUseCase.readClipboardText()?.toEditable() ?: "".toEditable()
        pasteIntoThisEditText.text = text
    }

    /**
     * The challenge confirmation view is not hidden here.
     */
    private fun resetViews() {
        paymentAuthTANView.hide()
        paymentAuthStatusView.hide()
    }

    /**
     * Navigation
     */

    override fun onCancelRequested() {
        // Disposes the streams before cancelling, so the cancellation's outcome does not switch
        // the view, and then leaves through the cancel route.
        releaseSubscriptions()
        paymentAuthorizationUseCase.cancelInteraction()
        paymentAuthNavigator.navigate("NAVIGATE_CANCEL_PAYMENT")
    }

    /**
     * Retry only closes the screen; it does not restart the payment.
     */
    override fun onRetry() {
        paymentAuthNavigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onBackPressed3(): Boolean {
        // Always consumes the back press: the error view just closes, and every other state
        // cancels the payment first.
        when (getOrCreateState().viewState) {
            ViewState.SHOWING_AUTH_ERROR_VIEW -> {
                /* Just close on error */
                paymentAuthNavigator.navigate("NAVIGATE_CLOSE")
                return true
            }
            else -> {
                /* Cancel the payment */
                onCancelRequested()
                return true
            }
        }
    }

    /* Delegates for Contracts */

    override fun onTextSubmitted(tan: String) {
        // An empty TAN is not submitted; the view flashes a warning instead.
        if (!TextUtils.isEmpty(tan)) {
            paymentAuthTANView.hideKeyboard()
            paymentAuthorizationUseCase.submitTan(tan)

            // Stores the current flicker setting under the sender's bank obstID, which
            // subscribeToUserInteraction reads for the next payment.
            senderAccount?.let {
                val obstId = it.linkedBank?.obstID
                obstId?.let {
                    flickerViewSettingsUseCase.saveFlickerSetting(it, paymentAuthTANView.flickerViewSetting)
                }
            }

            // The loading view stays until the success or error stream emits.
            changeViewState(ViewState.SHOWING_AUTH_LOADING_VIEW)
        } else {
            paymentAuthTANView.flashTanWarning()
        }
    }

    override fun onConfirm() {
        // Challenge confirmation has no typed TAN, so an empty string is submitted as the
        // confirmation.
        paymentAuthorizationUseCase.submitTan("")
        changeViewState(ViewState.SHOWING_AUTH_LOADING_VIEW)
    }

    override fun onImageChanged(imageToShow: ByteArray) {
        // Hands the image bytes to the navigator to display.
        paymentAuthNavigator.navigate(imageToShow)
    }

    override fun onClose() {
        // Saves the payment as a template, shows a toast, then re-renders success treating the
        // transaction as saved so the unsent warning disappears.
        paymentTransactionUseCase.saveTemplate(paymentViewModel)
        infoToastQueue.showToast(ToastQueue.InfoToast(text = LocalizedStrings.PaymentTemplatesStrings.instance.templateAddedMessage()))
        renderState(true) // re-render with the transaction treated as saved
    }

    override fun onCancel() {
        onCancelRequested()
    }

    override fun onCancel2() {
        // Toggles the favorite flag on the payment partner without re-rendering.
        paymentViewModel.paymentPartner.toggleFavoriteState()
    }

    override fun onConfirm2() {
        // Opens the Docutain app route.
        paymentAuthNavigator.navigate("NAVIGATE_DOCUTAIN_APP")
    }

    override fun onDocutainSelected() {
        // Routes to the payment review screen.
        paymentAuthNavigator.navigate("NAVIGATE_PAYMENT_REVIEW")
    }

}
