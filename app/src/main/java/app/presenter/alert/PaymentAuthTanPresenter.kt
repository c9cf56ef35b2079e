/*
 * Drives a user interaction dialog from a stream of pending interactions, showing one at a time.
 * attachView stores the view and registers this presenter as its listener, TAN listener and
 * challenge image listener. It then subscribes so that challenge interactions are dropped while
 * submitting is true. Challenge interactions that pass load their flicker setting into challenge,
 * and InteractionSubscriber sets activeInteraction and renders it through applyInteraction.
 * Cancel, submit and challenge answers respond to the interaction, hide the view, clear
 * pendingText, request the next interaction and clear the interactor. detachView disposes the
 * subscription and keeps the input hint as pendingText for the next render. Image callbacks pass
 * their bytes to the navigator.
 */
package app.presenter.alert

import android.text.TextUtils
import android.widget.EditText
import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.BankLogin
import app.injection.factories.UserInteractionFactory.Interaction
import app.navigation2.Navigator
import app.presenter.BaseViewPresenter
import app.util.accountRepository
import app.util.loginRepository
import app.util.toEditable
import de.veldadex.ui.interactor.ClipboardInteractor
import de.veldadex.ui.interactor.FlickerSettingsInteractor
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.view.FlickerTanView
import de.veldadex.ui.view.PaymentAuthTANView
import de.veldadex.ui.view.FlickerImageView
import de.veldadex.ui.view.dialogs.UserInteractionView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Presenter for the UserInteractionView.
 */
class PaymentAuthTanPresenter(private val getPendingInteractionsUseCase: UserInteractionInteractor,
                              private val flickerViewSettingsUseCase: FlickerSettingsInteractor,
                              private val clipboardUseCase: ClipboardInteractor,
                              private var settings: RealmWriter?,
                              private val protectedViewNavigator: Navigator) :
        BaseViewPresenter<UserInteractionView.UserInteractionViewState, UserInteractionView>(),
        UserInteractionView.Listener, FlickerTanView.FlickerTanListener, FlickerImageView.FlickerImageListener {

    /**
     * The interaction currently shown; set in InteractionSubscriber.onNext and read by every
     * answer handler.
     */
    private var activeInteraction: Interaction? = null
    /**
     * Set only through setSubmitting; while true, the filter in attachView drops CHALLENGE and
     * CHALLENGECONFIRMATION interactions, so they are never shown.
     */
    private var submitting = false
    // Handling of challenges
    private var challenge: FlickerViewSetting? = null
    /**
     * Assigned in attachView and not cleared in detachView; onTextSubmitted and detachView
     * force-unwrap it, so both expect attachView to have run.
     */
    private var view2: UserInteractionView? = null

    override fun onCancel() {
        onCancelRequested()
    }

    /**
     * Only acts when an interaction is active; inside run, respond is called on that interaction
     * with empty text and 0, whereas the submit paths pass 1.
     */
    override fun onCancelRequested() {
        activeInteraction?.run {
            respond("", 0)
            updateView(UserInteractionView.UserInteractionViewState(false))
            pendingText = ""
            interactionSubscriber!!.requestNext()
            getPendingInteractionsUseCase.clear()
            activeInteraction = null
        }
    }

    override fun onConfirm() {
        // Empty text is accepted only for CHALLENGECONFIRMATION; for any other type it ends in
        // flashTanWarning.
        onTextSubmitted("")
    }

    /**
     * Answers whether the clipboard holds no text.
     */
    override fun isClipboardEmpty(): Boolean {
        return clipboardUseCase.isClipboardEmpty()
    }

    /**
     * The view lookup and cast run before the null check. The branches are checked in order: no
     * interaction returns, CHALLENGECONFIRMATION accepts any text including empty, non-empty text
     * is submitted, and empty text flashes a warning.
     */
    override fun onTextSubmitted(tan: String) {
        val paymentAuthTANView = view2!!.getInputView(UserInteractionView.InputType.CHALLENGE) as PaymentAuthTANView
        with(activeInteraction) {
            when {
                this == null -> return
                activeInteraction!!.inputType == UserInteractionView.InputType.CHALLENGECONFIRMATION -> {
                    activeInteraction!!.respond(tan, 1)
                    updateView(UserInteractionView.UserInteractionViewState(false))
                    pendingText = ""
                    interactionSubscriber!!.requestNext()
                    getPendingInteractionsUseCase.clear()
                    activeInteraction = null
                }
                !TextUtils.isEmpty(tan) -> {
                    paymentAuthTANView.hideKeyboard()
                    activeInteraction!!.respond(tan, 1)
                    updateView(UserInteractionView.UserInteractionViewState(false))
                    pendingText = ""
                    interactionSubscriber!!.requestNext()
                    getPendingInteractionsUseCase.clear()
                    // Runs before activeInteraction is nulled; it stores the view's current
                    // flicker setting under the interaction's detail, which attachView reads back
                    // through getFlickerSetting for later challenges.
                    activeInteraction?.detail?.run {
                        flickerViewSettingsUseCase.saveFlickerSetting(this, view.getFlickerViewSetting())
                    }
                    activeInteraction = null
                }
                else -> paymentAuthTANView.flashTanWarning()
            }
        }
    }

    override fun onPasteClicked(pasteIntoThisEditText: EditText) {
        // Null clipboard text becomes an empty Editable, so pasting then clears the field.
        val paste = clipboardUseCase.readClipboardText()?.let {
            it.toEditable() } ?: "".toEditable()
        pasteIntoThisEditText.setText(paste)
    }

    private var interactionSubscriber: InteractionSubscriber? = null

    /**
     * Filled in detachView, passed to the view by applyInteraction and reset to empty after every
     * answer.
     */
    private var pendingText: String = ""

    override fun detachView() {
        super.detachView()
        interactionSubscriber?.dispose()

        // Keep the current input of the active interaction as pending text.
        pendingText = activeInteraction?.let { view2!!.getInputHint(it.inputType) } ?: ""
    }

    /**
     * applyInteraction builds its login and account repositories from this; null makes both
     * lookups null.
     */
    fun setSettings(settings: RealmWriter?) {
        this.settings = settings
    }

    fun setSubmitting(b: Boolean) {
        submitting = b
    }

    /**
     * Unlike onCancelRequested and onTextSubmitted, this leaves activeInteraction set after
     * responding.
     */
    override fun onChallengeResponse(input: String, accept: Int) {
        // Force-unwraps activeInteraction, so a challenge answer is only valid while an
        // interaction is shown.
        activeInteraction!!.respond(input, accept)
        updateView(UserInteractionView.UserInteractionViewState(false))
        pendingText = ""
        interactionSubscriber!!.requestNext()
        getPendingInteractionsUseCase.clear()
    }

    override fun onImageChanged(imageToShow: ByteArray) {
        // Both image callbacks pass the bytes to the navigator unchanged.
        protectedViewNavigator.navigate(imageToShow)
    }

    override fun onImageSelected(imageToShow: ByteArray) {
        protectedViewNavigator.navigate(imageToShow)
    }

    override fun attachView(view: UserInteractionView) {
        // Stored before super.attachView so the listener calls below can use it; the cast picks
        // the UserInteractionView.Listener overload.
        view2 = view

        super.attachView(view)

        // This presenter listens to the interaction view, its TAN input and its challenge image.
        view2?.setListener(this as UserInteractionView.Listener)
        view2?.setFlickerTanListener(this)
        view2?.setPaymentChallengeListener(this)
        interactionSubscriber = InteractionSubscriber()
        // Subscribed on io and observed on the main thread, so the filter reads submitting on the
        // main thread.
        getPendingInteractionsUseCase.observeUserInteractions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { interaction ->
                    if (submitting &&
                            (interaction.inputType == UserInteractionView.InputType.CHALLENGE ||
                                    interaction.inputType == UserInteractionView.InputType.CHALLENGECONFIRMATION)) {
                        return@filter false
                    }
                    true
                }
                .doOnNext { interaction ->
                    if (UserInteractionView.InputType.CHALLENGE == interaction.inputType ||
                            interaction.inputType == UserInteractionView.InputType.CHALLENGECONFIRMATION) {
                        // The default FlickerViewSetting is used when detail is null or
                        // getFlickerSetting returns null.
                        val flickerViewSetting = interaction.detail?.run {
                            flickerViewSettingsUseCase.getFlickerSetting(this) } ?: FlickerViewSetting()
                        // Not reset for other input types, so applyInteraction passes on the last
                        // challenge setting.
                        challenge = flickerViewSetting
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interactionSubscriber!!)
    }

    /**
     * Copies the interaction into a visible view state. The detail and subtitle ids are looked up
     * as BankLogin and Account2 in repositories built from settings, each null when settings or
     * the record is missing.
     */
    private fun applyInteraction(interaction: Interaction) {
        val title = interaction.title
        val message = interaction.message
        val image = interaction.image
        val mimeType = interaction.mimeType
        val inputType = interaction.inputType
        // onlyDigits maps to isNumeric; the hint, input type and length limits are copied as they
        // are.
        val inputField = interaction.inputField.let { de.veldadex.ui.model.InputField2(hintText = it.hint, isNumeric = it.onlyDigits, inputType = it.inputType, maxLength = it.maxLength, minLength = it.minLength) }
        val flickerView = interaction.flickerView
        val flickerViewSetting = challenge
        val buttons = interaction.buttons
        val detail: BankLogin?
        detail = interaction.detail?.let { loginId ->
            settings?.let { loginRepository(it)?.findById(loginId) }
        }
        val name: Account2?
        name = interaction.subtitle?.let { accountId ->
            settings?.let { accountRepository(it)?.findById(accountId) }
        }
        val targetLoginId = interaction.loginId
        val pendingText = this.pendingText
        updateView(UserInteractionView.UserInteractionViewState(true, title, message, inputType, inputField, flickerView, flickerViewSetting, image, mimeType, buttons, name, detail, targetLoginId, pendingText))
    }

    /** Subscribes to the inputs from the [getPendingInteractionsUseCase].  */
    private inner class InteractionSubscriber : DisposableSubscriber<Interaction>() {
        override fun onStart() {
            // Requests one interaction; the next comes only when an answer handler calls
            // requestNext.
            request(1)
        }

        public override fun onNext(interaction: Interaction) {
            // Set before rendering so the answer handlers act on the interaction now shown.
            activeInteraction = interaction
            applyInteraction(interaction)
        }

        fun requestNext() {
            request(1)
        }

        override fun onError(e: Throwable) {
            throw UnsupportedOperationException(e)
        }

        override fun onComplete() {}
    }

}
