package de.veldadex.ui.view

import app.backup.PasswordSubject
import app.presenter.AuthenticationPurpose

/**
 * Receives LockState values through StateConsumer: wrong password, loading or error.
 */
interface LockScreenView2 : StateConsumer<LockScreenView2.LockState> {
    interface LockScreenListener {
        fun onFingerprintToggled(enabled: Boolean)
        fun onUnlock()
        fun onFileSelected(file: PasswordSubject.Password?)
        fun onBackspace()
        fun onLockScreenShown()
        fun onFingerprintSucceeded()
        fun onDigitPressed(digit: Int)
        fun onForgotPassword()
        fun onFingerprintFailed()
        fun onPasswordEntered()
        fun onResume()
        fun onCancel()
    }

    enum class LockState {
        WRONG_PASSWORD,
        LOADING,
        ERROR
    }

    /**
     * Container visibility, container enabled state and fingerprint view enabled state are set
     * separately.
     */
    fun setFingerprintContainerVisibility(visibility: Boolean)
    fun setFingerprintContainerEnabled(enabled: Boolean)
    fun setFingerprintViewEnabled(enabled: Boolean)
    fun hideLockScreen()
    fun showLockScreen()
    fun showSelectedFile(password: PasswordSubject.Password?)
    /**
     * One call sets the error and progress flags together with the prompt and requirement texts.
     */
    fun showPasswordState(showError: Boolean, showProgress: Boolean, newPasswordPrompt: String, passwordRequirement: String)
    fun showError(error: String)
    fun hideKeyboard()
    fun clearPassword()
    fun enableFingerprint()
    val isFingerprintAvailable: Boolean
    fun setupLockScreenViewForTheGoal(action: AuthenticationPurpose)
    fun setListener(listener: LockScreenListener)
}
