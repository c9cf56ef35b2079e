/*
 * Declares the lock screen: it takes a password or fingerprint, shows states, errors and a menu
 * whose option groups are chosen by flags, and adapts to an authentication purpose. The listener
 * receives the password, fingerprint requests and each menu or data deletion action.
 */
package de.veldadex.ui.view

import app.backup.PasswordSubject
import app.presenter.AuthenticationPurpose

/**
 * Receives LockState values through showState: wrong password, loading or error.
 */
interface LockScreenView2 {
    interface LockScreenListener {
        fun onFingerprintRequested(enabled: Boolean)
        fun onDeleteBankingKernel()
        fun onPasswordSubmitted(password: PasswordSubject.Password)
        fun onSendAllDocuments()
        fun onResetAllExistingData()
        fun onMenuClicked()
        /**
         * The choice arrives as an Int, not as an enum.
         */
        fun onCrashReportingChoiceChanged(choice: Int)
        fun onOpenSecuritySettings()
        fun onSendBankingKernel()
        fun onInstallBackup()
        fun onDeleteLocalDataConfirmed()
        fun onDeleteGroundControl()
    }

    enum class LockState {
        WRONG_PASSWORD,
        LOADING,
        ERROR
    }

    /**
     * The visibility and the enabled state of the fingerprint container are set separately.
     */
    var fingerprintContainerVisibility: Boolean
    var fingerprintContainerEnabled: Boolean
    fun setFingerprintViewEnabled(enabled: Boolean)
    fun dismissLockScreenMenu()
    /**
     * The two flags decide whether the kernel options and the document options are included.
     */
    fun showLockScreenMenu(showKernelOptions: Boolean, showDocumentOptions: Boolean, currentVersionNumber: String, customerID: String)
    fun submitPassword(password: PasswordSubject.Password)
    /**
     * Shows the dialog or loading step of the state; other states are ignored.
     */
    fun showState(newState: LockState)
    fun showError(errorMessage: String)
    fun secureActivity()
    fun focusPasswordField()
    fun showNoEnrolledFingerprintDialog()
    fun isFingerprintViewEnabled(): Boolean
    fun setupLockScreenViewForTheGoal(lockScreenGoal: AuthenticationPurpose)
    var listener: LockScreenListener?
    fun showDeleteLocalDataDialog()
}
