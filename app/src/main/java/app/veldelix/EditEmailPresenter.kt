/*
 * Runs a two-step email change flow. The user enters an email twice, and the presenter checks its
 * format and that both entries match before asking the interactor to start verification. If that
 * succeeds, it switches to a code-entry screen, where a submitted code is validated before
 * navigating to a done destination. All screen data sits in one immutable state object that is
 * replaced by copy on every change and can be restored from the Serializable constructor argument.
 * showCurrentViewState derives navigation, save-button visibility and toolbar title from that
 * state, while renderViews fills whichever views have attached.
 */
package app.veldelix

import android.annotation.SuppressLint
import app.menu.BaseMenuPresenter
import app.menu.SaveVisibilityMenuPresenter
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.presenter.PresenterBase
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import de.veldadex.kernel.licensing.EmailValidationRequestType
import de.veldadex.ui.interactor.EmailCodeValidator
import de.veldadex.ui.interactor.EmailValidationInteractor
import de.veldadex.ui.view.verification.EmailEditView
import de.veldadex.ui.view.verification.VeldadexIdCodeView
import de.veldadex.util.LocalizedStrings.EmailValidationStrings
import de.veldadex.util.LocalizedStrings.VeldaDexIdStrings
import de.veldadex.util.validation.EmailValidator
import io.reactivex.Scheduler
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.Serializable

/**
 * Implements both view listener interfaces, so the email and code views call back into this
 * presenter.
 */
class EditEmailPresenter(
    private val navigator: Navigator,
    private val validateEmailUseCase: EmailValidationInteractor,
    private val validateCodeUseCase: EmailCodeValidator,
    private val emailValidator: EmailValidator,
    private val infoAlertQueue: AlertQueue,
    private val editEmailMenuController: SaveVisibilityMenuPresenter,
    private val actionBarViewController: ToolbarController,
    savedInstanceState: Serializable?,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val uiScheduler: Scheduler
) : PresenterBase(), VeldadexIdCodeView.VeldadexIdCodeListener, EmailEditView.EmailEditListener {

    /**
     * Stays null until onAttached supplies it; renderViews skips any view that has not attached.
     */
    private var emailView: EmailEditView? = null
    private var codeView: VeldadexIdCodeView? = null
    /**
     * This is a var because a disposed CompositeDisposable immediately disposes anything added
     * later, so onResume2 must create a fresh one after each onPause.
     */
    private var disposables = CompositeDisposable()
    /**
     * Assigned in the init block at the end of the class, which runs after these initializers.
     */
    private var state: EditEmailPresenterState

    /**
     * The email view is always refilled, but the code view only in the code state, so in the email
     * state the code view keeps whatever it last showed.
     */
    private fun renderViews() {
        emailView?.fillFields(state.enteredEmail, state.enteredEmailVerification)

        if (codeView != null && state.viewState == EditEmailPresenterState.ViewState.VIEW_STATE_CODE) {
            codeView!!.showInfo(state.enteredEmail, state.enteredCode)
        }
    }

    /**
     * Called by the help alert's negative button so the user can enter a different address.
     */
    private fun resetToEmailState() {
        state = state.copy(viewState = EditEmailPresenterState.ViewState.VIEW_STATE_EMAIL)
        showCurrentViewState()
    }

    /**
     * The save action is hidden in the code state, so the menu cannot resubmit an email while a
     * code is being entered.
     */
    private fun showCurrentViewState() {
        when (state.viewState) {
            EditEmailPresenterState.ViewState.VIEW_STATE_EMAIL -> {
                navigator.navigate("NAVIGATE_EMAIL_VIEW")
                renderViews()
                editEmailMenuController.setSaveVisible(true)
                actionBarViewController.setTitle(
                    VeldaDexIdStrings.createOrLoginViewTitle())
            }
            EditEmailPresenterState.ViewState.VIEW_STATE_CODE -> {
                navigator.navigate("NAVIGATE_CODE_VIEW")
                renderViews()
                editEmailMenuController.setSaveVisible(false)
                actionBarViewController.setTitle(VeldaDexIdStrings.verifyInfoTitle())
            }
        }
    }

    private fun showEmailMismatchAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = EmailValidationStrings.doNotMatchErrorAlertTitle(),
                    infoAlertMessage = EmailValidationStrings
                        .doNotMatchErrorAlertMessage()
                )
            )
        )
    }

    private fun showInvalidEmailAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = EmailValidationStrings.failedErrorAlertTitle(),
                    infoAlertMessage = EmailValidationStrings.failedErrorAlertMessage()
                )
            )
        )
    }

    /**
     * Uses the email already stored in state by submitEmail, so the help alert's send-again action
     * re-requests the same address without rereading the views.
     */
    private fun requestEmailVerification() {
        blockingScreenLoadingIndicatorManager.showText(
            VeldaDexIdStrings.verifyOverlayRequestEmailValidationText()
        )

        // Only EmailValidationException shows an alert; any other error just closes the overlay
        // and leaves the current screen unchanged.
        validateEmailUseCase.validateEmail(
            state.enteredEmail,
            EmailValidationRequestType.ALREADYVALIDATED
        )
            .observeOn(uiScheduler)
            .subscribe(object : SingleObserver<EmailValidationInteractor.EmailValidationStatus> {
                override fun onSubscribe(d: Disposable) {}

                // The overlay is closed before the status is handled, so the screen switch happens
                // without the blocking indicator.
                override fun onSuccess(status: EmailValidationInteractor.EmailValidationStatus) {
                    blockingScreenLoadingIndicatorManager.close()
                    onEmailValidationStatus(status)
                }

                override fun onError(e: Throwable) {
                    blockingScreenLoadingIndicatorManager.close()
                    if (e is EmailValidationInteractor.EmailValidationException) {
                        showInvalidEmailAlert()
                    }
                }
            })
    }

    /**
     * In the code state the back press is consumed (true) and returns to email entry; in the email
     * state it returns false so the caller handles it.
     */
    override fun onBackPressed3(): Boolean {
        return when (state.viewState) {
            EditEmailPresenterState.ViewState.VIEW_STATE_CODE -> {
                state = state.copy(viewState = EditEmailPresenterState.ViewState.VIEW_STATE_EMAIL)
                showCurrentViewState()
                renderViews()
                true
            }
            else -> false
        }
    }

    /**
     * The neutral button and cancelling attach no action here, which leaves the state unchanged.
     */
    override fun onHelpRequested() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                positiveButtonAction = { requestEmailVerification() },
                negativeButtonAction = { resetToEmailState() },
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = VeldaDexIdStrings.verifyHelpAlertTitle(),
                    infoAlertMessage = VeldaDexIdStrings.verifyHelpAlertMessage(),
                    positiveButtonText = VeldaDexIdStrings
                        .verifyAlertSendAgainButtonTitle(),
                    negativeButtonText = VeldaDexIdStrings
                        .verifyAlertNewEmailButtonTitle(),
                    neutralButtonText = VeldaDexIdStrings.verifyAlertCancelButtonTitle(),
                    cancellable = true
                )
            )
        )
    }

    /**
     * The view is filled straight away from stored state, so a recreated code view shows the saved
     * email and partly entered code.
     */
    override fun onAttached(veldeLixCodeView: VeldadexIdCodeView) {
        codeView = veldeLixCodeView

        veldeLixCodeView.showInfo(state.enteredEmail, state.enteredCode)
        renderViews()
    }

    /**
     * Fields are filled later, when showCurrentViewState calls renderViews.
     */
    override fun onAttached(veldeLixEmailView: EmailEditView) {
        emailView = veldeLixEmailView
    }

    /**
     * Ends the menu subscription so save taps are ignored while paused.
     */
    override fun onPause() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * The email view must have attached before a menu action arrives, because the handler reads
     * its current text directly.
     */
    public override fun onResume2() {
        disposables = CompositeDisposable()
        disposeOnPause(
            editEmailMenuController.actionEvents().subscribe(object : Consumer<BaseMenuPresenter.MenuAction> {
                override fun accept(action: BaseMenuPresenter.MenuAction) {
                    submitEmail(emailView!!.email, emailView!!.emailVerification)
                }
            })
        )
        // Re-applies navigation, menu and title for the restored or current state on every resume.
        showCurrentViewState()
    }

    @SuppressLint("CheckResult")
    override fun submitCode(pin: String) {
        // A null or empty pin is ignored without showing the overlay or changing state.
        if (org.apache.commons.lang3.StringUtils.isEmpty(pin)) {
            return
        }

        blockingScreenLoadingIndicatorManager.showText(
            VeldaDexIdStrings.verifyOverlayValidateEmailText()
        )
        // The pin is stored before the request so it survives recreation and re-rendering even if
        // validation fails.
        state = state.copy(enteredCode = pin)

        validateCodeUseCase.validateEmailCode(
            state.enteredEmail,
            pin
        )
            .observeOn(uiScheduler).subscribe({ validationResult ->
                blockingScreenLoadingIndicatorManager.close()
                // Any result other than CODE_VALIDATED just closes the overlay and leaves the user
                // on the code screen to retry.
                if (validationResult == EmailCodeValidator.ValidationResult.CODE_VALIDATED) {
                    navigator.navigate("NAVIGATE_DONE")
                }
            }, { blockingScreenLoadingIndicatorManager.close() })
    }

    fun submitEmail(currentEmail: String, emailVerification: String) {
        if (!emailValidator.isValidEmail(currentEmail)) {
            showInvalidEmailAlert()
            return
        }
        if (currentEmail != emailVerification) {
            showEmailMismatchAlert()
            return
        }

        // State is only updated after both checks pass, so a rejected entry never replaces the
        // stored email.
        state = state.copy(
            enteredEmail = currentEmail,
            enteredEmailVerification = emailVerification
        )

        requestEmailVerification()
    }

    private fun onEmailValidationStatus(status: EmailValidationInteractor.EmailValidationStatus) {
        // The code is cleared for every status, so a fresh verification always starts with an
        // empty code field.
        state = state.copy(enteredCode = "")
        when (status) {
            EmailValidationInteractor.EmailValidationStatus.EMAIL_VALIDATED -> {
                // Any other status leaves the view state as it is, and the current screen is
                // simply shown again.
                state = state.copy(viewState = EditEmailPresenterState.ViewState.VIEW_STATE_CODE)
            }
            else -> {}
        }
        showCurrentViewState()
    }

    // Saved across recreation through the Serializable constructor argument
    private data class EditEmailPresenterState(
        val viewState: ViewState = ViewState.VIEW_STATE_EMAIL,
        val enteredEmail: String = "",
        val enteredEmailVerification: String = "",
        val enteredCode: String = ""
    ) : Serializable {
        /**
         * The default is VIEW_STATE_EMAIL, so a fresh state always starts on email entry.
         */
        enum class ViewState {
            VIEW_STATE_EMAIL, VIEW_STATE_CODE
        }
    }

    companion object {}

    init {
        // A null argument, or any Serializable that is not this state type, starts from the
        // defaults.
        state = if (savedInstanceState is EditEmailPresenterState) {
            savedInstanceState
        } else {
            EditEmailPresenterState()
        }
    }
}
