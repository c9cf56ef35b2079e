/*
 * Settings screen contract. Setters push switch states, the version, developer and crash log
 * visibility, bank credentials, protocol enabling and ATM locator availability. Show methods open
 * dialogs and lists or scroll to support, and one listener receives the screen's clicks, toggles
 * and selections.
 */
package de.veldadex.ui.view

import app.data.model.BankLogin
import de.veldadex.ui.model.TimestampFlag

interface SettingsView2 : VisibleView {

    interface SettingsListener {
        fun onConnectVeldadexIdClicked()
        fun onPasswordClicked()
        fun onAutomaticLockClicked()
        fun onDisplaySettingsClicked()
        fun onSecurityClicked()
        /**
         * Toggle callbacks carry the switch's new state, and several of them have matching setters
         * below that push state in the other direction.
         */
        fun onProtocolsToggled(toggled: Boolean)
        fun onSyncToggled(toggled: Boolean)
        fun onFingerprintToggled(toggled: Boolean)
        fun onUnsecureWindowToggled(toggled: Boolean)
        fun onSecureKeyboardToggled(toggled: Boolean)
        fun onShareCrashesToggled(toggled: Boolean)
        fun onAutoRefreshToggled(toggled: Boolean)
        fun onDevUiTestsClicked()
        fun onDeleteDataConfirmed()
        fun onAcknowledgementsClicked()
        fun onKnownIssuesClicked()
        fun onSupportTicketClicked()
        fun onAddBankCredentialsClicked()
        fun onSendProtocolClicked()
        fun onCreateVeldadexIdClicked()
        fun onTagManagementClicked()
        fun onCategoryManagementClicked()
        fun onFaqClicked()
        fun onLostCardClicked()
        fun onBiometricSettingsClicked()
        fun onDevExceptionsClicked()
        fun onDevDataManipulatorsClicked()
        /**
         * Lock intervals are passed as TimestampFlag here and in showLockIntervals.
         */
        fun onLockIntervalSelected(interval: TimestampFlag)
        /**
         * Passes back a BankLogin, the same type that setBankCredentials supplies.
         */
        fun onCredentialSelected(credential: BankLogin)
        fun onDeleteDataClicked()
        fun onBlogClicked()
        fun onResetCrashlogClicked()
        fun onAtmLocatorClicked()
        fun onPrivacyClicked()
        fun onChangeMasterPasswordClicked()
        fun onBackupsClicked()
        fun onManageGroupsClicked()
        fun onRateAppClicked()
        fun onTermsClicked()
        fun onDevDataGeneratorsClicked()
        fun onImprintClicked()
        fun onBuildInformationClicked()
    }

    /**
     * Takes a non-null listener through a setter, unlike the nullable listener properties on
     * several other view contracts here.
     */
    fun setListener(listener: SettingsView2.SettingsListener)

    fun setVersion(version: String)
    fun setAutoRefreshSwitchState(state: Boolean)
    fun setFingerprintSwitchState(state: Boolean)
    fun setShareCrashesSwitchState(state: Boolean)
    fun setSecureKeyboardSwitchState(state: Boolean)
    fun setUnsecureWindowSwitchState(state: Boolean)
    fun setDeveloper(visible: Boolean)
    fun setSendCrashlogSettingVisible(visible: Boolean)
    fun setSendCrashlogSettingResettable(clickable: Boolean)
    fun setBankCredentials(credentials: List<BankLogin>)
    /**
     * Pairs with onProtocolsToggled; onSyncToggled has no matching setter in this contract.
     */
    fun setProtocolsEnabled(isEnabled: Boolean)
    fun setAtmLocatorAvailability(isAvailable: Boolean)

    /**
     * Takes the whole interval list, while showLockInterval below takes a single interval; a
     * chosen interval comes back through onLockIntervalSelected.
     */
    fun showLockIntervals(intervals: List<TimestampFlag>)
    fun showErrorMessage(text: String)
    fun showNoFingerprintDialog()
    fun scrollToSupport()
    fun showWrongPasswordDialog()
    fun showDeleteDataDialog()
    fun showLockInterval(interval: TimestampFlag)
    fun showVeldadexIdNotConnectedDialog()
}
