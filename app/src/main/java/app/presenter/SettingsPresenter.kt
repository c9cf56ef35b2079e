/*
 * Drives the settings screen. As the view's SettingsListener it receives the user's actions and
 * turns most of them into navigation routes or SharedPreferences writes, then pushes the current
 * state back into the view. onResume2 sets up the live sources: session-backed observers for the
 * auto-refresh setting and bank logins, the lock-interval and protocol-permission streams, and
 * menu actions. Those it can release are registered with disposeOnPause. Turning on fingerprint
 * unlock takes several steps: the toggle opens password confirmation, publishPassword feeds the
 * password into a stream that checks it and starts biometric enrollment, and the
 * FingerprintAuthCallback results set or reset the switch. Crash-report consent is stored as an
 * int with three states: Undefined, Send or DoNotSend.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.di.core.FeatureFlags
import app.licensing.LicenseHolder
import app.backup.PasswordSubject.Password
import app.backup.RealmWriter
import app.data.model.BankLogin
import app.data.model.Setting2
import app.data.model.SettingKey
import app.di.presenters.AlertQueue
import app.menu.BaseMenuPresenter
import app.menu.VoidMenuStateView
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter
import app.util.accountRepository
import app.util.disposeObject
import app.util.doNothing
import app.util.financialPlanRepository
import app.util.biometricDataAvailable
import app.util.loginRepository
import app.util.onListChange
import app.util.onObjectChange
import app.util.settingRepository
import app.util.sortedByAliasName
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.crash.CrashReporter
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.TestMenuInteractor
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionQuery
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionToggle
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.interactor.lockthreshold.GetCurrentAutomaticLockIntervalUseCase
import de.veldadex.ui.interactor.lockthreshold.UpdateAutomaticLockIntervalUseCase
import de.veldadex.ui.model.TimestampFlag
import de.veldadex.ui.view.SettingsView
import de.veldadex.ui.view.SettingsView2.SettingsListener
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.util.Optional
import de.veldadex.util.fingerprint.AuthProcess
import de.veldadex.util.fingerprint.FingerprintAuthCallback
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import java.io.Serializable
import java.util.HashMap

/**
 * The ApplySharedPref suppression covers the commit() calls below, which write preferences
 * synchronously so the new value is stored before the handler returns. mainNavigator may be null,
 * and every badge call on it is skipped then. atmLocatorAvailable is fixed at construction.
 */
@SuppressLint("ApplySharedPref")
class SettingsPresenter(private val view: SettingsView,
                        private val navigator: Navigator,
                        private val mainNavigator: TabBarPresenter?,
                        private val veldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase,
                        private val getCurrentAutomaticLockIntervalUseCase: GetCurrentAutomaticLockIntervalUseCase,
                        private val updateAutomaticLockIntervalUseCase: UpdateAutomaticLockIntervalUseCase,
                        private val isProtocolCollectionAllowedUseCase: ProtocolPermissionQuery,
                        private val developerUseCase: TestMenuInteractor,
                        private val fingerprintStateUseCase: FingerprintPermissionInteractor,
                        private val updateProtocolCollectionPermissionUseCase: ProtocolPermissionToggle,
                        private val checkPasswordUseCase: CheckPasswordUseCase,
                        private val fingerPrintAuthHelper: FingerprintAuthHelper,
                        private val analyticsCollector: AnalyticsTracker,
                        private val secureKeyboardStateUseCase: SecureKeyboardInteractor,
                        private val lockAppUseCase: LockTimerInteractor,
                        private val handleFeatureRestrictionsUseCase: FeatureGate,
                        private val biometricManager: BiometricManager,
                        private val infoAlertQueue: AlertQueue,
                        private val settingsMenuController: VoidMenuStateView,
                        private val appInformationProvider: AppVersionProvider,
                        private val sharedPreferences: SharedPreferences,
                        private val atmLocatorAvailable: Boolean,
                        realmTarget: RealmWriter?) :
        PresenterBase(realmTarget), SettingsListener, FingerprintAuthCallback {

    // Set by the observer in observeAutoRefreshSwitch. onAutoRefreshToggled writes through this
    // reference and does nothing while it is null, which is the case when no session was open at
    // resume.
    private var autoRefreshSetting: Setting2? = null

    // Holds the latest Optional so a password published before the chain reacts is not lost; the
    // empty values pushed in onSuccess and onError replace the retained password.
    private val passwordSubject = BehaviorProcessor.create<Optional<Password>>()
    // Created once in init and disposed only in onDestroy. Unlike the per-resume subscriptions, it
    // stays active across pause and resume.
    private var passwordSubscription: Disposable? = null

    // The list last delivered by the login observer. onPause releases each entry with
    // disposeObject, so it must always hold the newest list.
    private var logins = listOf<BankLogin>()

    // Only stored and returned through presenterState; no other code in this class reads it.
    private var savedState: Serializable? = null

    // The listener is registered before anything else so view callbacks reach this presenter. The
    // password stream is subscribed here once rather than in onResume2 because its disposable is
    // released only in onDestroy.
    init {
        PublishProcessor.create<Boolean>()

        view.setListener(this)
        observeFingerprintPassword()
    }

    override var presenterState: Serializable?
        get() {
        return savedState
    }
        set(state) {
        this.savedState = state
    }

    // Each resume refreshes the badge from the session if one is open. When contract scanning is
    // disabled the badge is forced to 0: with scanning off and 3 unhandled plans it shows 0, and
    // with scanning on it shows 3.
    override fun onResume2() {
        super.onResume2()

        session?.let {
            val isContractPlanningActivated = settingRepository(it).findOrDefault(SettingKey.AutomaticContractScanningEnabledBool).isEnabledFlag
            val unhandledContractCount = financialPlanRepository(it).getUnhandledContractPlans().size
            mainNavigator?.setBadgeCounts(if (!isContractPlanningActivated) 0 else unhandledContractCount, R.id.bottom_navigation_contracts)
        }

        // Registered again on every resume so the results of authenticate reach this presenter's
        // onSuccess and onError.
        fingerPrintAuthHelper.setAuthCallback(this)
        mainNavigator?.refreshBadges()

        observeAutoRefreshSwitch()

        updateCrashReportSwitch()
        observeBankCredentials()
        observeAutomaticLockInterval()
        observeProtocolCollectionAllowed()

        view.setAtmLocatorAvailability(atmLocatorAvailable)
        view.setDeveloper(developerUseCase.isTestModeEnabled)
        view.setSecureKeyboardSwitchState(secureKeyboardStateUseCase.isSecureKeyboardEnabled())
        view.setFingerprintSwitchState(fingerprintStateUseCase.isFingerprintEnabled())
        // A device that never wrote ALLOW_UNSECURE_WINDOW shows the switch off.
        view.setUnsecureWindowSwitchState(sharedPreferences.getBoolean(ALLOW_UNSECURE_WINDOW, false))

        // Only the lock and help actions are handled; other menu actions are ignored. The actions
        // are compared by identity.
        val menuActions = settingsMenuController
                .actionEvents()
                .subscribe { action ->
                    when {
                        action === BaseMenuPresenter.MenuAction.ACTION_LOCK -> lockAppUseCase.lockApp()
                        action === BaseMenuPresenter.MenuAction.ACTION_HELP -> view.scrollToSupport()
                    }
                }

        disposeOnPause(menuActions)

        view.setVersion(appInformationProvider.versionName)
        // Runs after the switch states are set, so both the reset option and its visibility match
        // the stored crash-report choice.
        updateCrashReportSettings()
    }

    // Every emitted interval is wrapped as a selected TimestampFlag and shown on the main thread,
    // so the view follows later changes until the subscription is disposed on pause.
    private fun observeAutomaticLockInterval() {
        val selectedInterval = getCurrentAutomaticLockIntervalUseCase
                .execute()
                .map(SelectedIntervalMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectedInterval ->
                    view.showLockInterval(selectedInterval)
                }

        disposeOnPause(selectedInterval)
    }

    // Loads the logins sorted by alias name. Each change callback replaces logins before the view
    // is updated, so onPause later releases the latest objects. Nothing happens when there is no
    // session.
    private fun observeBankCredentials() {
        session?.let {
            val results = loginRepository(it).findAll(true).sortedByAliasName()
            results.onListChange {
                logins = it
                view.setBankCredentials(it)
            }
        }
    }

    // Mirrors the protocol-collection permission into the view. onProtocolsToggled writes it, and
    // the new value comes back through this stream.
    private fun observeProtocolCollectionAllowed() {
        val d = isProtocolCollectionAllowedUseCase
                .observePermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { permissionGranted ->
                    view.setProtocolsEnabled(permissionGranted)
                }
        disposeOnPause(d)
    }

    // The switch shows on only when the stored setting is enabled and the BANKINGFETCH feature is
    // licensed. A setting of true with the feature unlicensed shows off.
    private fun observeAutoRefreshSwitch() {
        session?.let {
            settingRepository(it).getOrCreate(SettingKey.GeneralShouldAutoRefreshBool)
                    .onObjectChange { setting ->
                        autoRefreshSetting = setting
                        view.setAutoRefreshSwitchState(autoRefreshSetting!!.isEnabledFlag
                                && LicenseHolder.licenseHandler.isFeatureEnabled(Feature.BANKINGFETCH))
                    }
        }
    }

    // Empty Optionals are filtered out, so the clears pushed by onSuccess and onError never start
    // a check. A valid password starts biometric enrollment and passes the password along to it.
    // The Boolean produced by map is not consumed by subscribe().
    private fun observeFingerprintPassword() {
        passwordSubscription = passwordSubject
                .filter(PasswordPresentFilter)
                .map(PasswordExtractor)
                .flatMapSingle { password ->
                    checkPasswordUseCase
                            .execute(password)
                            .map { isPasswordValid ->
                                if (isPasswordValid)
                                    // AUTHENTICATE_ACTIVATE_FINGERPRINT is passed as the request
                                    // code and comes back as requestCode in onSuccess or the
                                    // error callback.
                                    fingerPrintAuthHelper.authenticate(AuthProcess.activateBiometric, AUTHENTICATE_ACTIVATE_FINGERPRINT, password)
                                else {
                                    // Turns the switch back off, because an invalid password
                                    // leaves fingerprint permission unchanged.
                                    view.setFingerprintSwitchState(false)
                                    view.showWrongPasswordDialog()
                                }
                                isPasswordValid
                            }
                }
                .subscribe()
    }

    // The switch is on only when the stored value equals Send. A missing key reads as Undefined,
    // so Undefined and DoNotSend both show off.
    private fun updateCrashReportSwitch() {
        val newSetting = sharedPreferences.getInt(SEND_CRASHES_SENTRY,
                CrashReporter.SendChoice.Undefined.value) == CrashReporter.SendChoice.Send.value
        view.setShareCrashesSwitchState(newSetting)
    }

    // The password stream outlives pause, so it is disposed here, at the end of the presenter's
    // life.
    override fun onDestroy() {
        super.onDestroy()

        passwordSubscription?.dispose()
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    // Cancels any fingerprint authentication still running before the screen leaves the
    // foreground, then releases the login objects held in logins.
    override fun onPause() {
        super.onPause()
        fingerPrintAuthHelper.cancel()

        logins.forEach { it.disposeObject() }
    }

    // Does nothing without a session or when the repository call yields null. An empty list of
    // active accounts shows an info alert instead of navigating.
    override fun onManageGroupsClicked() {
        session?.let { realm ->
            accountRepository(realm)?.findActiveAccounts()?.let { accounts ->
                if (accounts.isEmpty()) {
                    infoAlertQueue.showInfoType(ErrorMessages.ErrorType.NO_ACCOUNT_AVAILABLE)
                } else {
                    navigator.navigate("NAVIGATE_MANAGE_GROUPS")
                }
            }
        }
    }

    override fun onDeleteDataConfirmed() {
        navigator.navigate("NAVIGATE_DELETE_DATA")
    }

    override fun onFaqClicked() {
        navigator.navigate("FAQ")
    }

    override fun onCreateVeldadexIdClicked() {
        navigator.navigate("NAVIGATE_CREATE_VELDADEX_ID")
    }

    override fun onConnectVeldadexIdClicked() {
        navigator.navigate("NAVIGATE_CONNECT_VELDADEX_ID")
    }

    override fun onKnownIssuesClicked() {
        navigator.navigate("KNOWN_ISSUES")
    }

    override fun onBiometricSettingsClicked() {
        navigator.navigate("NAVIGATE_BIOMETRIC_DEVICE_SETTINGS")
    }

    // Checks the connection once. A connected ID opens the ticket screen; otherwise a dialog
    // explains that it must be connected first. The subscription is not registered for disposal.
    override fun onSupportTicketClicked() {
        veldadexIdConnectedUseCase
                .execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isConnected ->
                    if (isConnected) {
                        navigator.navigate("NAVIGATE_SEND_SUPPORT_TICKET")
                    } else {
                        view.showVeldadexIdNotConnectedDialog()
                    }
                }.doNothing()
    }

    override fun onTagManagementClicked() {
        navigator.navigate("NAVIGATE_TAG_MANAGEMENT")
    }

    override fun onSendProtocolClicked() {
        navigator.navigate("NAVIGATE_SEND_PROTOCOL")
    }

    override fun onDeleteDataClicked() {
        view.showDeleteDataDialog()
    }

    override fun onAddBankCredentialsClicked() {
        navigator.navigate("NAVIGATE_ADD_BANK_CREDENTIALS")
    }

    // Takes only the first current value, then marks the matching entry among all intervals. With
    // intervals [1, 5, 10] and a current value of 5, the view gets (1,false), (5,true),
    // (10,false).
    override fun onAutomaticLockClicked() {
        getCurrentAutomaticLockIntervalUseCase
                .execute()
                .firstOrError()
                .map { selectedInterval ->
                    toIntervalModels(updateAutomaticLockIntervalUseCase.getIntervals(), selectedInterval)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { intervals ->
                    view.showLockIntervals(intervals)
                }.doNothing()
    }

    // Turning fingerprint off always clears the permission directly. Turning it on with biometric
    // data available only opens password confirmation, and the permission is saved later in
    // onSuccess. Without biometric data the request is refused and the switch is reset.
    override fun onFingerprintToggled(newStatus: Boolean) {
        if (biometricManager.biometricDataAvailable) {
            if (newStatus) {
                 navigator.navigate("NAVIGATE_CONFIRM_MASTER_PASSWORD")
            } else {
                fingerprintStateUseCase.setFingerprintPermitted(newStatus)
            }

        } else {
            if (newStatus) {
                view.showNoFingerprintDialog()
                view.setFingerprintSwitchState(false)
            } else {
                fingerprintStateUseCase.setFingerprintPermitted(newStatus)
            }
        }
    }

    // The analytics event carries "Enable" or "Disable" and is sent before the new state is
    // persisted.
    override fun onSecureKeyboardToggled(newState: Boolean) {
        val params = HashMap<String, String>()
        params.put("state", if (newState) "Enable" else
            "Disable")

        analyticsCollector.trackEventWithSegmentation(
                (AnalyticsEvent.AN_SKSWITCH.toString()), params)

        secureKeyboardStateUseCase.setSecureKeyboardEnabled(newState)
    }

    override fun onDevExceptionsClicked() {
        navigator.navigate("NAVIGATE_DEVS_EXCEPTIONS_SCREEN")
    }

    // The setting is written only for the FeatureAvailable and FeatureNowAvailableRetry results;
    // every other result leaves it unchanged. Analytics runs only when autoRefreshSetting is set,
    // even if no session is open for the write.
    override fun onAutoRefreshToggled(newSetting: Boolean) {
        val r = handleFeatureRestrictionsUseCase.checkFeature(Feature.BANKINGFETCH).subscribe { result ->
            when (result) {
                FeatureGate.FeatureResult.FeatureNowAvailableRetry, FeatureGate.FeatureResult.FeatureAvailable -> {
                    autoRefreshSetting?.let { setting ->
                        session?.let { realm ->
                            settingRepository(realm)?.applyValue(setting, newSetting)
                        }
                        val params = HashMap<String, String>()
                        params.put("value", if (newSetting) "on" else
                            "off")

                        analyticsCollector.trackEventWithSegmentation(
                                (AnalyticsEvent.AutoRefresh_Setting.toString()), params)


                    }
                }

                else -> {
                }
            }
        }
        // Added with disposeOnDestroy rather than disposeOnPause, so it is not tied to the pause
        // cycle.
        disposeOnDestroy(r)
    }

    override fun onBackupsClicked() {
        navigator.navigate("NAVIGATE_BACKUP_MANAGEMENT")
    }

    override fun onChangeMasterPasswordClicked() {
        navigator.navigate("NAVIGATE_CHANGE_MASTER_PASSWORD")
    }

    override fun onAcknowledgementsClicked() {
        navigator.navigate("NAVIGATE_ACKNOWLEDGEMENTS")
    }

    override fun onProtocolsToggled(newState: Boolean) {
        updateProtocolCollectionPermissionUseCase.setPermissionEnabled(newState)
    }

    override fun onDevDataManipulatorsClicked() {
        navigator.navigate("NAVIGATE_DEVS_DATA_MANIPULATORS_SCREEN")
    }

    override fun onAtmLocatorClicked() {
        navigator.navigate("NAVIGATE_ATM_LOCATOR_GMS")
    }

    override fun onBuildInformationClicked() {
        navigator.navigate("NAVIGATE_BUILD_INFORMATION")
    }

    override fun onCategoryManagementClicked() {
        navigator.navigate("NAVIGATE_CATEGORY_MANAGEMENT")
    }

    override fun onPrivacyClicked() {
        navigator.navigate("NAVIGATE_PRIVACY_POLICY")
    }

    override fun onPasswordClicked() {
    }

    override fun onTermsClicked() {
        navigator.navigate("NAVIGATE_TERMS_OF_USE")
    }

    override fun onDevDataGeneratorsClicked() {
        navigator.navigate("NAVIGATE_DEVS_DATA_GENERATORS_SCREEN")
    }

    override fun onLostCardClicked() {
        navigator.navigate("NAVIGATE_LOST_CARD")
    }

    override fun onBlogClicked() {
        navigator.navigate("BLOG")
    }

    override fun onDevUiTestsClicked() {
        navigator.navigate("NAVIGATE_DEVS_UI_TESTS_SCREEN")
    }

    override fun onSyncToggled(newState: Boolean) {
    }

    // The stored value is read back by onResume2 to set the switch.
    override fun onUnsecureWindowToggled(newState: Boolean) {
        sharedPreferences.edit().putBoolean(ALLOW_UNSECURE_WINDOW, newState).commit()
    }

    override fun onSecurityClicked() {
        navigator.navigate("SECURITY")
    }

    override fun onDisplaySettingsClicked() {
        navigator.navigate("NAVIGATE_DISPLAY_SETTINGS")
    }

    override fun onImprintClicked() {
        navigator.navigate("NAVIGATE_IMPRINT")
    }

    override fun onRateAppClicked() {
        navigator.navigate("NAVIGATE_RATE_APP")
    }

    // The reset option is offered once any choice is stored, either Send or DoNotSend, and hidden
    // while the value is Undefined or missing. Its visibility comes from a feature flag,
    // independent of the stored value.
    fun updateCrashReportSettings() {
        val newSetting = sharedPreferences.getInt(SEND_CRASHES_SENTRY, CrashReporter.SendChoice.Undefined.value) != CrashReporter.SendChoice.Undefined.value
        view.setSendCrashlogSettingResettable(newSetting)
        view.setSendCrashlogSettingVisible(FeatureFlags.isCrashlogSettingVisible())
    }

    // Returns consent to Undefined, then refreshes the reset option so it disappears at once.
    override fun onResetCrashlogClicked() {
        val editor = sharedPreferences.edit()
                .putInt(SEND_CRASHES_SENTRY, CrashReporter.SendChoice.Undefined.value)
        editor.commit()
        updateCrashReportSettings()
    }

    // Stores Send or DoNotSend. The reset option is not refreshed here; it updates on the next
    // call to updateCrashReportSettings, such as the next resume.
    override fun onShareCrashesToggled(newSetting: Boolean) {
        sharedPreferences.edit()
                .putInt(SEND_CRASHES_SENTRY,
                        (if (newSetting) CrashReporter.SendChoice.Send else CrashReporter.SendChoice.DoNotSend).value)
                .commit()
    }

    // Feeds the confirmed password into the stream built by observeFingerprintPassword. It is
    // retained there until onSuccess or onError replaces it.
    fun publishPassword(credentials: Password) {
        passwordSubject.onNext(Optional.of(credentials))
    }

    // The retained password is cleared first, then the permission is saved and the switch shown
    // on. requestCode and credentials are not used.
    override fun onSuccess(credentials: Password, requestCode: Int) {
        passwordSubject.onNext(Optional.empty())
        fingerprintStateUseCase.setFingerprintPermitted(true)
        view.setFingerprintSwitchState(true)
    }

    // The password is cleared for every error code. Only the three listed codes change the view;
    // any other code leaves the switch and the messages untouched.
    @SuppressLint("InlinedApi")
    override fun onError(errorCode: Int, errorString: String) {
        passwordSubject.onNext(Optional.empty<Password>())
        // These auth errors turn the fingerprint switch back off and show the message
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> {
                view.setFingerprintSwitchState(false)
                view.showErrorMessage(errorString ?: "")
            }
            FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED -> {
                view.setFingerprintSwitchState(false)
                view.showErrorMessage(errorString ?: "")
            }
            FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_SAVED -> {
                view.setFingerprintSwitchState(false)
                view.showErrorMessage(errorString ?: "")
            }
        }
    }

    // Only writes the new interval; the value shown comes from the stream subscribed in
    // observeAutomaticLockInterval.
    override fun onLockIntervalSelected(item: TimestampFlag) {
        updateAutomaticLockIntervalUseCase.execute(item.timestamp)
                .subscribe()
                .doNothing()
    }

    // Uses the navigate overload that takes the login object itself, not a route string.
    override fun onCredentialSelected(credentials: BankLogin) {
        navigator.navigate(credentials)
    }

    // Keeps the order of availableIntervals. A selected value missing from the list marks no
    // entry, and duplicate matching entries are all marked.
    private fun toIntervalModels(
            availableIntervals: List<Long>,
            selectedInterval: Long): List<TimestampFlag> {
        val models = ArrayList<TimestampFlag>(availableIntervals.size)

        for (interval in availableIntervals) {
            models.add(TimestampFlag(interval, interval == selectedInterval))
        }

        return models
    }

    // Always marks the flag as selected, since the value it wraps is the current interval.
    private object SelectedIntervalMapper : Function<Long, TimestampFlag> {
        override fun apply(selectedInterval: Long): TimestampFlag {
            return TimestampFlag(selectedInterval, true)
        }
    }

    // Runs before PasswordExtractor, so get() is reached only for present values.
    private object PasswordPresentFilter : Predicate<Optional<Password>> {
        override fun test(credentials: Optional<Password>): Boolean {
            return credentials.isPresent()
        }
    }

    private object PasswordExtractor : Function<Optional<Password>, Password> {
        override fun apply(credentials: Optional<Password>): Password {
            return credentials.get()
        }
    }

    // The first two are SharedPreferences keys read and written by the switch handlers above.
    // AUTHENTICATE_ACTIVATE_FINGERPRINT is the request code passed to authenticate.
    companion object {
        private const val SEND_CRASHES_SENTRY = "SEND_CRASHES_SENTRY"
        private const val ALLOW_UNSECURE_WINDOW = "ALLOW_UNSECURE_WINDOW"
        private const val AUTHENTICATE_ACTIVATE_FINGERPRINT = 1
    }
}
