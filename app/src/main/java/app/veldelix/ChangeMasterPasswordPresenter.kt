/*
 * Drives a master-password change screen. It mirrors the three typed passwords and a visibility
 * flag into a serializable state, and keeps the view's hints and the toolbar submit action in step
 * with them. On resume it rebinds its Rx subscriptions and replays the state into the view; on
 * pause it disposes those subscriptions. Saving checks the current password on the background
 * scheduler and rejects a new password equal to the current one. It then changes the password and
 * either closes the screen or starts biometric re-enrolment with the new password, whose outcome
 * arrives through the FingerprintAuthCallback methods. A change in fingerprint permission cancels
 * any prompt and closes the screen.
 */
package app.veldelix

import android.annotation.SuppressLint
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.backup.PasswordSubject.Password
import app.injection.factories.ProgressIndicator
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.presenter.BasePresenter2
import app.util.biometricDataAvailable
import app.util.biometricHardwareAvailable
import com.nulabinc.zxcvbn.Zxcvbn
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.assembly.ChangeMasterPasswordUseCase
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.ui.view.PasswordChangeView
import de.veldadex.util.fingerprint.AuthProcess
import de.veldadex.util.fingerprint.FingerprintAuthCallback
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

@SuppressLint("CheckResult")
class ChangeMasterPasswordPresenter(
    private val changeMasterPasswordUseCase: ChangeMasterPasswordUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val fingerprintStateUseCase: FingerprintPermissionInteractor,
    private val changeMasterPasswordView: PasswordChangeView,
    private val changeMasterPasswordNavigator: Navigator,
    private val menuController: MenuStateView<Boolean>,
    private val backgroundTaskScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val fingerPrintAuthHelper: FingerprintAuthHelper,
    private val biometricManager: BiometricManager,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    serializedState: Serializable?
) : BasePresenter2(null),
    PasswordChangeView.PasswordChangeListener, FingerprintAuthCallback {

    init {
        changeMasterPasswordView.listener = this
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so bindObservers
     * replaces it on each resume.
     */
    private var disposables = CompositeDisposable()

    /**
     * Restored from serializedState when that has the right type; otherwise it starts with empty
     * passwords and hidden text.
     */
    private var state: ChangeMasterPasswordPresenterState =
        (serializedState as? ChangeMasterPasswordPresenterState) ?: ChangeMasterPasswordPresenterState()

    private fun bindObservers() {
        disposables = CompositeDisposable()
        // Toolbar action events take the same save path as the view's own save callback.
        disposables.add(menuController.actionEvents()
            .observeOn(uiScheduler)
            .subscribe {
                onSaveClicked()
            })

        // The emitted value is ignored: any permission change cancels the prompt and closes the
        // screen.
        disposables.add(fingerprintStateUseCase.observePermissionChanges()
            .subscribeOn(backgroundTaskScheduler)
            .observeOn(uiScheduler)
            .subscribe {
                fingerPrintAuthHelper.cancel()
                changeMasterPasswordNavigator.navigate("NAVIGATE_CLOSE")
            })
    }

    // a new password needs at least 6 characters
    private fun updateSubmitEnabled() {
        // For example, "abcdef" typed in both new fields enables submit, while "abcde" in both
        // does not, because it is too short.
        menuController.publishState(
            state.newPassword.value.length >= 6 &&
                    state.newPassword == state.repeatPassword
        )
    }
    private val passwordStrengthMeter = Zxcvbn()

    /**
     * Empty input hides the info views. Input shorter than 6 characters, such as "abc", shows only
     * the length hint. Longer input shows the zxcvbn score, which runs from 0 to 4.
     */
    private fun updateNewPasswordInfo(newPassword: String) {
        val passwordFieldsHaveContent = newPassword.isNotEmpty()

        if (passwordFieldsHaveContent) {
            if (newPassword.length < 6) {
                changeMasterPasswordView.showMinimumLengthHint()
            } else {
                val strength = passwordStrengthMeter.measure(newPassword)
                changeMasterPasswordView.setPasswordStrength(strength.score)
            }
        }

        changeMasterPasswordView.setNewPasswordInformationViewsVisibility(
            passwordFieldsHaveContent
        )
    }

    private fun updateRepeatPasswordInfo(repeatPassword: String) {
        // The mismatch info shows only for a non-empty repeat that differs from the new password;
        // the match indicator is set whenever the two strings are equal, including when both are
        // empty.
        changeMasterPasswordView.setRepeatPasswordInformationViewVisibility(
            repeatPassword.isNotEmpty() && state.newPassword.value != repeatPassword
        )
        changeMasterPasswordView.setBothPasswordsAreSame(
            state.newPassword.value == repeatPassword
        )
    }

    /**
     * The setter casts without checking, so null or a value of any other type makes the cast
     * throw.
     */
    override var presenterState: Serializable?
        get() = state

        set(serializedState) {
        state = serializedState as ChangeMasterPasswordPresenterState
    }

    override fun onPause() {
        disposables.dispose()
    }

    override fun onResume2() {
        // Set on each resume, before any save can start a prompt that reports back here.
        fingerPrintAuthHelper.setAuthCallback(this)
        bindObservers()
        updateNewPasswordInfo(state.newPassword.value)
        updateRepeatPasswordInfo(state.repeatPassword.value)
        changeMasterPasswordView.setCurrentPassword(state.currentPassword.value)
        changeMasterPasswordView.setNewPassword(state.newPassword.value)
        changeMasterPasswordView.setRepeatPassword(state.repeatPassword.value)
        // Stricter than updateRepeatPasswordInfo, because it needs a non-empty repeat. Running
        // after that call means two empty fields are not shown as matching after a restore.
        changeMasterPasswordView.setBothPasswordsAreSame(
            state.repeatPassword.value.isNotEmpty() && state.newPassword == state.repeatPassword
        )
        changeMasterPasswordView.setPasswordsVisible(state.passwordsReadable)
        updateSubmitEnabled()
    }

    override fun onSaveClicked() {
        blockingScreenLoadingIndicatorManager.showDefault()
        // The check result flows through the chain. A false value shows a failure. A correct but
        // unchanged password is turned into false. Only a true value reaches the password change;
        // everything else becomes PASSWORDS_NOT_CORRECT.
        checkPasswordUseCase.execute(state.currentPassword)
            .subscribeOn(backgroundTaskScheduler)
            .observeOn(uiScheduler)
            .doOnSuccess { passwordCorrect ->
                if (!passwordCorrect) changeMasterPasswordView.showFailure()
            }
            .map { passwordCorrect ->
                if (passwordCorrect && state.currentPassword == state.newPassword) {
                    // Showing this here and then mapping to false keeps the change from running
                    // when nothing would change.
                    changeMasterPasswordView.showPasswordUnchanged()
                    false
                } else {
                    passwordCorrect
                }
            }
            .flatMap { passwordCorrect ->
                if (passwordCorrect) {
                    // Taken before the view is cleared: clearing its fields empties the state too.
                    val newPassword = state.newPassword
                    changeMasterPasswordView.clearFields()
                    // The map runs only after the change use case succeeds; an error skips it and
                    // only closes the indicator.
                    changeMasterPasswordUseCase.execute(newPassword).map {
                        if (biometricManager.biometricHardwareAvailable
                            && biometricManager.biometricDataAvailable
                            && fingerprintStateUseCase.isFingerprintEnabled()
                        ) {
                            // Re-enrolment uses the new password, and the screen stays open while
                            // its result comes back through onSuccess or onError.
                            fingerPrintAuthHelper.authenticate(AuthProcess.activateBiometric, 1, newPassword)
                            MasterPasswordCheckResult.FINGERPRINT_TO_BE_UPDATED
                        } else {
                            // Without biometric hardware, enrolled data or the enabled setting,
                            // there is nothing to update, so the chain ends and the screen closes.
                            MasterPasswordCheckResult.FINGERPRINT_NOT_PRESENT
                        }
                    }
                } else {
                    Single.just(MasterPasswordCheckResult.PASSWORDS_NOT_CORRECT)
                }
            }
            .subscribe({ passwordCheckResult ->
                blockingScreenLoadingIndicatorManager.close()
                // Only FINGERPRINT_NOT_PRESENT closes the screen; the other two results leave it
                // open.
                when (passwordCheckResult) {
                    MasterPasswordCheckResult.FINGERPRINT_NOT_PRESENT -> changeMasterPasswordNavigator.navigate("NAVIGATE_CLOSE")
                    else -> { /* other results need no navigation here */ }
                }
            }, { blockingScreenLoadingIndicatorManager.close() })
    }

    override fun onPasswordVisibilityToggled() {
        // Kept in state so the visibility survives a restore.
        state = state.copy(passwordsReadable = !state.passwordsReadable)
        changeMasterPasswordView.setPasswordsVisible(state.passwordsReadable)
        updateSubmitEnabled()
    }

    override fun onRepeatPasswordChanged(password: String) {
        // Info is computed before storing; it compares the incoming repeat text with the stored
        // new password.
        updateRepeatPasswordInfo(password)
        state = state.copy(repeatPassword = Password(password))
        updateSubmitEnabled()
    }

    override fun onNewPasswordChanged(password: String) {
        // The state must be updated before the repeat info is refreshed, because
        // updateRepeatPasswordInfo reads state.newPassword.
        updateNewPasswordInfo(password)
        state = state.copy(newPassword = Password(password))
        updateRepeatPasswordInfo(state.repeatPassword.value)
        updateSubmitEnabled()
    }

    override fun onCurrentPasswordChanged(password: String) {
        state = state.copy(currentPassword = Password(password))
        updateSubmitEnabled()
    }

    override fun onSuccess(password: Password, storedKeyVersion: Int) {
        // Re-enrolment with the new password succeeded, so fingerprint unlock stays switched on.
        fingerprintStateUseCase.setFingerprintEnabled(true)
    }

    @SuppressLint("InlinedApi")
    override fun onError(errorCode: Int, errString: String) {
        when (errorCode) {
            // These errors cancel the prompt and switch fingerprint unlock off.
            BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_LOCKOUT, FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED, FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_SAVED -> {
                fingerPrintAuthHelper.cancel()
                fingerprintStateUseCase.setFingerprintEnabled(false)
            }
            // A failed validation does nothing, which leaves the prompt running for another
            // attempt.
            FingerprintAuthHelper.AUTH_ERROR_CODE_VALIDATION_FAILED -> {
            }
            else -> {
                // Other errors only cancel the prompt and leave the fingerprint setting unchanged.
                fingerPrintAuthHelper.cancel()
            }
        }
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    /**
     * Each field defaults to an empty password and hidden text, which is the state used when
     * nothing can be restored.
     */
    data class ChangeMasterPasswordPresenterState(
        val currentPassword: Password = Password(""),
        val newPassword: Password = Password(""),
        val repeatPassword: Password = Password(""),
        val passwordsReadable: Boolean = false
    ) : Serializable

    /**
     * Outcome of the save chain; only FINGERPRINT_NOT_PRESENT leads to navigation.
     */
    private enum class MasterPasswordCheckResult {
        FINGERPRINT_TO_BE_UPDATED,
        FINGERPRINT_NOT_PRESENT,
        PASSWORDS_NOT_CORRECT
    }
}
