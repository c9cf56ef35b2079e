package de.veldadex.ui.view

import app.data.model.BankLogin
import de.veldadex.ui.model.TimestampFlag

interface SettingsView2 : VisibleView {

    /**
     * Clicked callbacks carry no data. Toggled callbacks carry the switch's new state.
     */
    interface SettingsListener {
        fun onRefreshClicked()
        fun onPasswordClicked()
        fun onBankCredentialsClicked()
        fun onFingerprintClicked()
        fun onSecureKeyboardClicked()
        fun onAtmToggled(toggled: Boolean)
        fun onUnsecureWindowToggled(toggled: Boolean)
        fun onAutoRefreshToggled(toggled: Boolean)
        fun onFingerprintToggled(toggled: Boolean)
        fun onSecureKeyboardToggled(toggled: Boolean)
        fun onDeveloperToggled(toggled: Boolean)
        fun onShareCrashesToggled(toggled: Boolean)
        fun onSendCrashlogToggled()
        fun onReloadClicked()
        fun onDeveloperClicked()
        fun onBackClicked()
        fun onLogoutClicked()
        fun onDeleteAccountClicked()
        fun onExportClicked()
        fun onSyncClicked()
        fun onImportClicked()
        fun onSettingsClicked()
        fun onOpenDebugClicked()
        fun onRestoreClicked()
        fun onShareCrashesClicked()
        fun onCrashlogClicked()
        fun onResetCrashlogClicked()
        /**
         * Accounts are passed as TimestampFlag here and in showBankAccounts.
         */
        fun onAccountSelected(account: TimestampFlag)
        fun onCredentialSelected(credential: BankLogin)
        fun onAddAccountClicked()
        fun onUnsecureWindowClicked()
        fun onVersionClicked()
        fun onProtocolsClicked()
        fun onAboutClicked()
        fun onFaqClicked()
        fun onContactClicked()
        fun onTermsClicked()
        fun onSupportClicked()
        fun onPrivacyClicked()
        fun onImprintClicked()
        fun onLicenseClicked()
        fun onAtmLocatorClicked()
    }

    fun setListener(listener: SettingsView2.SettingsListener)

    fun setVersion(version: String)
    /**
     * These setters take the state each switch should display.
     */
    fun setAutoRefreshSwitchState(state: Boolean)
    fun setFingerprintSwitchState(state: Boolean)
    fun setShareCrashesSwitchState(state: Boolean)
    fun setSecureKeyboardSwitchState(state: Boolean)
    fun setUnsecureWindowSwitchState(state: Boolean)
    /**
     * The flag is named visible and sets the developer entry.
     */
    fun setDeveloper(visible: Boolean)
    fun setSendCrashlogSettingVisible(visible: Boolean)
    /**
     * The flag is named clickable although the method speaks of resetting.
     */
    fun setSendCrashlogSettingResettable(clickable: Boolean)
    /**
     * Stored bank logins come back through onCredentialSelected.
     */
    fun setBankCredentials(credentials: List<BankLogin>)
    fun setProtocolsEnabled(isEnabled: Boolean)
    fun setAtmLocatorAvailability(isAvailable: Boolean)

    fun showBankAccounts(accounts: List<TimestampFlag>)
    fun showErrorMessage(text: String)
    fun showCrashLogDialog()
    fun showLicenseDialog()
    fun showAboutDialog()
    fun showPasswordPrompt()
    fun showBankAccount(account: TimestampFlag)
    fun showProtocolSettings()
}
