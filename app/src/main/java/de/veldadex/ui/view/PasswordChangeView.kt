package de.veldadex.ui.view

/**
 * The change-master-password form (ChangeMasterPasswordView) as its presenter drives it: the three fields, the
 * strength of the new password, whether both new entries match, and the outcome.
 */
interface PasswordChangeView {

    var listener: PasswordChangeListener

    interface PasswordChangeListener {
        fun onSaveClicked()
        fun onPasswordVisibilityToggled()
        fun onCurrentPasswordChanged(password: String)
        fun onNewPasswordChanged(password: String)
        fun onRepeatPasswordChanged(password: String)
    }

    fun showFailure()
    fun showPasswordUnchanged()
    fun showMinimumLengthHint()
    fun setBothPasswordsAreSame(isPasswordSame: Boolean)
    fun setCurrentPassword(password: String)
    fun setNewPassword(password: String)
    fun setNewPasswordInformationViewsVisibility(visible: Boolean)
    fun setPasswordStrength(strength: Int)
    fun setRepeatPassword(password: String)
    fun setRepeatPasswordInformationViewVisibility(visible: Boolean)
    fun setPasswordsVisible(visible: Boolean)
    fun clearFields()
}
