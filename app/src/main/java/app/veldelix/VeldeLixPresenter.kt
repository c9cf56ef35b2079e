/*
 * Drives a multi-screen flow: email entry, an optional profile step, checking the emailed code,
 * and a success screen. All progress lives in one immutable state value that is replaced through
 * copy. navigateToCurrentState turns its viewState into a navigation route and toolbar setup, and
 * updateViews pushes fields to whichever views have attached. Views register through the
 * onAttached overloads and report user actions through listener callbacks; these validate input,
 * update state, and then either navigate or start Rx requests whose results are handled on
 * uiScheduler. A VeldeLixPresenterState passed in as savedInstance resumes the flow at the screen
 * it records.
 */
package app.veldelix

import android.annotation.SuppressLint
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.SettingKey
import app.di.presenters.AlertQueue
import app.injection.factories.ProgressIndicator
import app.menu.ToolbarController
import app.menu.ToolbarController.ToolbarStyle
import app.navigation2.Navigator
import app.presenter.PresenterBase
import app.util.settingRepository
import de.veldadex.kernel.licensing.EmailValidationRequestType
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.ui.interactor.EmailCodeValidator
import de.veldadex.ui.interactor.EmailValidationInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.view.verification.BackNavigationView
import de.veldadex.ui.view.verification.CodeConfirmView
import de.veldadex.ui.view.verification.EmailFormView
import de.veldadex.ui.view.verification.VeldadexIdCodeView
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.validation.EmailValidator
import io.reactivex.disposables.Disposable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import java.io.Serializable

/**
 * Presenter implementing the creation and connection of an Veldadex ID: email entry, profile entry,
 * verification of the emailed code and the success screen.
 */
class VeldeLixPresenter(
    private val veldeLixNavigator: Navigator,
    private val updateProfileInfoUseCase: SaveProfileInteractor,
    private val actionBarController: ToolbarController,
    private val validateEmailUseCase: EmailValidationInteractor,
    private val validateCodeUseCase: EmailCodeValidator,
    private val emailValidator: EmailValidator,
    private val infoAlertQueue: AlertQueue,
    savedInstance: Serializable?,
    private val analyticsCollector: AnalyticsTracker,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val uiScheduler: Scheduler,
    private val managementAPI: ManagementAPI,
    realmWriter: RealmWriter?
) : PresenterBase(realmWriter), EmailFormView.EmailFormListener,
    CodeConfirmView.CodeConfirmListener,
    VeldadexIdCodeView.VeldadexIdCodeListener,
    BackNavigationView.BackNavigationListener {

    /**
     * Each view reference stays null until its onAttached overload runs, so uses go through ?. and
     * calls made before attachment are skipped; onCreateNewClicked instead uses checkNotNull on
     * emailView, which throws IllegalStateException if the view has not attached.
     */
    private var emailView: EmailFormView? = null
    private var profileView: CodeConfirmView? = null
    private var codeView: VeldadexIdCodeView? = null

    /**
     * The saved value is reused only when it is this presenter's state type; null or any other
     * Serializable starts a fresh state on the email screen with empty fields.
     */
    private var state = if (savedInstance is VeldeLixPresenterState) {
        savedInstance
    } else {
        VeldeLixPresenterState()
    }

    /**
     * This is null when no realmWriter is supplied, and the settings write in onResume2 is then
     * skipped.
     */
    private val settings = realmWriter?.settingRepository()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * The email view always gets the creation flag for its buttons, while the code view is
     * refilled with email and code only while the current screen is CODE.
     */
    private fun updateViews() {
        emailView?.setButtonsEnabled(this.state.isCreationProcess, true)
        if (state.viewState == VeldeLixPresenterState.ViewState.VIEW_STATE_CODE) codeView?.showInfo(state.enteredEmail, state.enteredCode)
    }

    /**
     * Each transition builds a new copy and reassigns state, so fields not named in the copy carry
     * over. Defaults are empty strings, false flags and the EMAIL screen.
     */
    data class VeldeLixPresenterState(
        val viewState: ViewState = ViewState.VIEW_STATE_EMAIL,
        val isCreationProcess: Boolean = false,
        val enteredEmail: String = "",
        val enteredEmailVerification: String = "",
        val termsOfUseCheckbox: Boolean = false,
        val isCheckedSubscriptionToNewsLetter: Boolean = false,
        val enteredFirstName: String = "",
        val enteredLastName: String = "",
        val userImageUri: String = "",
        val enteredCode: String = ""
    ) : Serializable {
        /**
         * The usual order is EMAIL, then PROFILE when creating a new ID, then CODE, then SUCCESS;
         * the existing-ID path goes straight from EMAIL to CODE.
         */
        enum class ViewState {
            VIEW_STATE_EMAIL,
            VIEW_STATE_PROFILE,
            VIEW_STATE_CODE,
            VIEW_STATE_SUCCESS
        }
    }

    /**
     * The help alert's negative button uses this to go back to the email screen so a different
     * address can be entered. All typed fields are kept.
     */
    private fun goToEmailState() {
        state = state.copy(viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_EMAIL)
        navigateToCurrentState()
    }

    /**
     * Changing state alone does not move the UI, so every screen change calls this afterwards. It
     * navigates by route name, sets the toolbar and then refreshes the views.
     */
    private fun navigateToCurrentState() {
        when (state.viewState) {
            VeldeLixPresenterState.ViewState.VIEW_STATE_EMAIL -> {
                veldeLixNavigator.navigate("NAVIGATE_EMAIL_VIEW")
                updateViews()
                // The toolbar style depends on the mode: normalDark while creating a new ID and
                // closeDark otherwise. onCreateNewClicked repeats this choice when it switches
                // mode without navigating.
                actionBarController.setStyle(if (state.isCreationProcess) ToolbarStyle.normalDark else ToolbarStyle.closeDark)
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_PROFILE -> {
                veldeLixNavigator.navigate("NAVIGATE_PROFILE_VIEW")
                actionBarController.setStyle(ToolbarStyle.normalDark)
                updateViews()
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_CODE -> {
                veldeLixNavigator.navigate("NAVIGATE_CODE_VIEW")
                actionBarController.setStyle(ToolbarStyle.normalDark)
                updateViews()
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_SUCCESS -> {
                veldeLixNavigator.navigate("NAVIGATE_SUCCESS_VIEW")
                // The success screen sets no toolbar style; it only hides the title.
                actionBarController.setTitleVisible(false)
                updateViews()
            }
        }
    }

    private fun showEmailMismatchAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = LocalizedStrings.EmailValidationStrings.doNotMatchErrorAlertTitle(),
                    infoAlertMessage = LocalizedStrings.EmailValidationStrings.doNotMatchErrorAlertMessage()
                )
            )
        )
    }

    private fun showInvalidEmailAlert() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = LocalizedStrings.EmailValidationStrings.failedErrorAlertTitle(),
                    infoAlertMessage = LocalizedStrings.EmailValidationStrings.failedErrorAlertMessage()
                )
            )
        )
    }

    /**
     * A blocking overlay covers the screen until the request ends, and both outcomes close it. The
     * request always uses the CREATENEW type, whichever path the user took.
     */
    private fun requestEmailValidation() {
        blockingScreenLoadingIndicatorManager.showText(
            LocalizedStrings.VeldaDexIdStrings.verifyOverlayRequestEmailValidationText()
        )
        validateEmailUseCase
            .validateEmail(state.enteredEmail, EmailValidationRequestType.CREATENEW)
            .observeOn(uiScheduler)
            .subscribe(object : SingleObserver<EmailValidationInteractor.EmailValidationStatus> {
                override fun onSuccess(status: EmailValidationInteractor.EmailValidationStatus) {
                    blockingScreenLoadingIndicatorManager.close()
                    onEmailValidationResult(status)
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    blockingScreenLoadingIndicatorManager.close()
                    // Only this exception type shows the invalid-email alert. Any other error just
                    // closes the overlay and leaves the user on the current screen.
                    if (e is EmailValidationInteractor.EmailValidationException) {
                        showInvalidEmailAlert()
                    }
                }
            })
    }

    /**
     * The positive button resends the validation for the stored email, and the negative button
     * returns to the email screen. No action is given for the neutral button, and the alert can be
     * dismissed.
     */
    override fun onHelpRequested() {
        infoAlertQueue.showAlert(
            AlertQueue.InfoAlert(
                positiveButtonAction = {
                    this.requestEmailValidation()
                },
                negativeButtonAction = {
                    this.goToEmailState()
                },
                infoAlertData = AlertQueue.InfoAlertData(
                    infoAlertTitle = LocalizedStrings.VeldaDexIdStrings.verifyHelpAlertTitle(),
                    infoAlertMessage = LocalizedStrings.VeldaDexIdStrings.verifyHelpAlertMessage(),
                    positiveButtonText = LocalizedStrings.VeldaDexIdStrings.verifyAlertSendAgainButtonTitle(),
                    negativeButtonText = LocalizedStrings.VeldaDexIdStrings.verifyAlertNewEmailButtonTitle(),
                    neutralButtonText = LocalizedStrings.VeldaDexIdStrings.verifyAlertCancelButtonTitle(),
                    cancellable = true
                )
            )
        )
    }

    /**
     * The email view is refilled from state, so input typed earlier reappears when the view is
     * attached again.
     */
    override fun onAttached(veldeLixEmailView: EmailFormView) {
        this.emailView = veldeLixEmailView
        veldeLixEmailView.showFields(state.enteredEmail, state.enteredEmailVerification, state.isCheckedSubscriptionToNewsLetter)
        updateViews()
    }

    override fun onPause() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Records that the creation flow was opened, then navigates to the saved screen, so a restored
     * state reopens where it stopped.
     */
    override fun onResume2() {
        settings?.setValue(SettingKey.HasOpenedVeldadexIDCreationBool, true)
        navigateToCurrentState()
    }

    @SuppressLint("CheckResult")
    override fun submitCode(pin: String) {
        // A null or empty pin is ignored before any overlay is shown or any request is made.
        if (org.apache.commons.lang3.StringUtils.isEmpty(pin)) return
        blockingScreenLoadingIndicatorManager.showText(
            LocalizedStrings.VeldaDexIdStrings.verifyOverlayValidateEmailText()
        )

        // The pin is stored first so the code view can show it. Both failure branches below clear
        // it again.
        state = state.copy(
            enteredCode = pin
        )

        // A validated code in creation mode also saves the profile, and the mapper turns any saved
        // value into true. An existing ID yields true directly. For example, CODE_VALIDATED with
        // isCreationProcess false gives Single.just(true) and leads to the success screen.
        validateCodeUseCase.validateEmailCode(state.enteredEmail, pin)
            .flatMap { result ->
                if (result == EmailCodeValidator.ValidationResult.CODE_VALIDATED) {
                    return@flatMap if (state.isCreationProcess) {
                        updateProfileInfoUseCase.saveProfile(
                            state.enteredFirstName,
                            state.enteredLastName,
                            state.userImageUri,
                            state.isCheckedSubscriptionToNewsLetter
                        ).map(ValidationResultMapper.instance)
                    } else {
                        Single.just(true)
                    }
                }
                // Reached for every result other than CODE_VALIDATED, because the branch above
                // returns early.
                Single.just(false)
            }
            .observeOn(uiScheduler)
            .subscribe({ isSuccessful: Boolean ->
                blockingScreenLoadingIndicatorManager.close()
                // A success records the analytics event and moves to SUCCESS. A false result, such
                // as a wrong code, stays on CODE with the code cleared.
                if (isSuccessful) {
                    analyticsCollector.trackEvent(AnalyticsEvent.SYOnCreateIDSuccess.toString())
                    state = state.copy(
                        viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_SUCCESS
                    )
                    navigateToCurrentState()
                } else {
                    state = state.copy(
                        enteredCode = ""
                    )
                    updateViews()
                }
            }, { _: Throwable ->
                blockingScreenLoadingIndicatorManager.close()
                // An error is handled like a wrong code: the field is cleared and no alert is
                // shown.
                state = state.copy(
                    enteredCode = ""
                )
                updateViews()
            })
    }

    /**
     * An invalid email only shows an alert. The first valid click switches into creation mode and
     * restyles the toolbar without leaving the screen. Later clicks move to PROFILE only when the
     * email exactly matches emailView's verification field.
     */
    override fun onCreateNewClicked(currentEmail: String) {
        if (!emailValidator.isValidEmail(currentEmail)) {
            showInvalidEmailAlert()
            return
        }
        if (!state.isCreationProcess) {
            state = state.copy(
                isCreationProcess = true
            )
            analyticsCollector.trackEvent(AnalyticsEvent.SYOnCreateIDStart.toString())
            updateViews()
            actionBarController.setStyle(if (state.isCreationProcess) ToolbarStyle.normalDark else ToolbarStyle.closeDark)
        } else {
            if (currentEmail == checkNotNull(emailView).emailVerification) {
                // This text equals currentEmail here, because the check above compared them.
                val verificationText = checkNotNull(emailView).emailVerification
                state = state.copy(
                    viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_PROFILE,
                    enteredEmail = verificationText
                )
                navigateToCurrentState()
            } else {
                showEmailMismatchAlert()
            }
        }
    }

    /**
     * Stores the email, leaves creation mode and sends the code request at once, skipping the
     * profile step. onEmailValidationResult then chooses the next screen.
     */
    override fun onUseExistingClicked(currentEmail: String) {
        if (!emailValidator.isValidEmail(currentEmail)) {
            showInvalidEmailAlert()
            return
        }
        state = state.copy(
            isCreationProcess = false,
            enteredEmail = currentEmail
        )
        requestEmailValidation()
    }

    /**
     * Called from outside with the picked image. The profile view is refreshed only if it has
     * attached.
     */
    fun updateImageUri(imageUri: String) {
        state = state.copy(
            userImageUri = imageUri
        )

        profileView?.showProfile(state.enteredFirstName, state.enteredLastName, state.userImageUri)
    }

    /**
     * Leaves the flow: if the user still has to accept the terms of use, the app is restarted;
     * otherwise the flow is closed.
     */
    override fun onBack() {
        if (managementAPI.userNeedsToAcceptTermsOfUse()) {
            veldeLixNavigator.navigate("NAVIGATE_RESTART_APP")
        } else {
            veldeLixNavigator.navigate("NAVIGATE_CLOSE")
        }
    }

    override fun onPictureClicked() {
        veldeLixNavigator.navigate("NAVIGATE_TAKE_PROFILE_PHOTO")
    }

    /**
     * Called from the profile screen. The names are saved to state before the validation request,
     * because submitCode later reads them from state when it saves the profile.
     */
    override fun onNextClicked(firstName: String, lastName: String) {
        state = state.copy(
            enteredFirstName = firstName,
            enteredLastName = lastName
        )
        requestEmailValidation()
    }

    /**
     * Returns true when the presenter handled the back press. On EMAIL in creation mode it only
     * leaves creation mode. On SUCCESS the press is consumed and nothing happens.
     */
    override fun onBackPressed3(): Boolean {
        when (state.viewState) {
            VeldeLixPresenterState.ViewState.VIEW_STATE_EMAIL -> {
                if (state.isCreationProcess) {
                    state = state.copy(
                        isCreationProcess = false
                    )
                    navigateToCurrentState()
                    return true
                }
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_PROFILE -> {
                state = state.copy(
                    viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_EMAIL
                )
                navigateToCurrentState()
                updateViews()
                return true
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_CODE -> {
                // The way back from CODE depends on the path taken: PROFILE when creating a new
                // ID, EMAIL when using an existing one.
                state = if (state.isCreationProcess) {
                    state.copy(
                        viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_PROFILE
                    )
                } else {
                    state.copy(
                        viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_EMAIL
                    )
                }
                navigateToCurrentState()
                updateViews()
                return true
            }
            VeldeLixPresenterState.ViewState.VIEW_STATE_SUCCESS -> {
                return true
            }
        }

        // Reached only on EMAIL outside creation mode, so the caller handles the back press
        // itself.
        return false
    }

    override fun onAttached(veldeLixCodeView: VeldadexIdCodeView) {
        this.codeView = veldeLixCodeView
        veldeLixCodeView.showInfo(state.enteredEmail, state.enteredCode)
        updateViews()
    }

    /**
     * Fills the profile view with the stored names and image before keeping a reference to it for
     * updateImageUri.
     */
    override fun onAttached(veldeLixProfileView: CodeConfirmView) {
        veldeLixProfileView.showProfile(state.enteredFirstName, state.enteredLastName, state.userImageUri)
        this.profileView = veldeLixProfileView
        updateViews()
    }

    /**
     * The success view needs no setup and is not stored.
     */
    override fun onAttached(veldeLixSuccessView: BackNavigationView) {
    }

    /**
     * Clears any earlier code so the code screen starts empty. Only EMAIL_VALIDATED moves to CODE;
     * any other status re-navigates to the current screen, so a request sent from PROFILE stays on
     * PROFILE.
     */
    private fun onEmailValidationResult(status: EmailValidationInteractor.EmailValidationStatus) {
        analyticsCollector.trackEvent(AnalyticsEvent.SYOnCreateIDDone.toString())
        state = state.copy(
            enteredCode = ""
        )

        if (status == EmailValidationInteractor.EmailValidationStatus.EMAIL_VALIDATED) {
            state = state.copy(
                viewState = VeldeLixPresenterState.ViewState.VIEW_STATE_CODE
            )
        }

        navigateToCurrentState()
    }

    companion object
}
