/*
 * Drives the lock screen: it accepts a master password or a biometric unlock, unlocks the app,
 * finishes its startup and then navigates on. Each resume calls startUnlockFlow, which joins
 * password entries from the view with the result of a startup chain (pre-version backup, app
 * initialization, licence fetch) and runs the unlock on that pair. One subscriber to the shared
 * unlock outcome reports wrong passwords. A second runs the password-dependent initialization and
 * shows migration progress. A separate path checks a password before enabling fingerprint unlock,
 * the FingerprintAuthCallback methods pass biometric results back to the view, and onPause tears
 * the subscriptions down except a running initialization.
 */
package app.presenter

import android.annotation.SuppressLint
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricManager
import app.backup.BackupManager
import app.backup.DataCleaner
import app.backup.PasswordSubject
import app.crypto.prefs.SecurePreferences
import app.data.model.SettingKey
import app.di.core.FeatureFlags.BillingPreferences
import app.di.core.FeatureFlags
import app.navigation2.Navigator
import app.persistence.queryWithRealm
import app.injection.factories.ProgressIndicator
import app.injection.factories.ProgressIndicator.IndicatorType
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.model.InitializationResult
import app.model.InitializationResult.InitializationStatus
import app.util.runAsync as async
import app.util.biometricDataAvailable
import app.util.biometricHardwareAvailable
import app.util.settingRepository
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.kernel.licensing.Feature
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.FetchLicenseInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.InitializeAppUseCase
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.ui.interactor.assembly.UnlockWithPasswordInteractor
import de.veldadex.ui.view.LockScreenView2
import de.veldadex.ui.view.LockScreenView2.LockScreenListener
import de.veldadex.ui.view.LockScreenView2.LockState
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.FileUtils
import de.veldadex.util.Optional
import de.veldadex.util.fingerprint.AuthProcess
import de.veldadex.util.fingerprint.FingerprintAuthCallback
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import de.veldadex.util.queue.Event
import de.veldadex.util.LocalizedStrings.GenericStrings
import de.veldadex.util.LocalizedStrings.TermsStrings
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

/**
 * Acts as the view's LockScreenListener and the fingerprint helper's callback. lockScreenGoal
 * decides whether a terms check runs on resume and which loading indicator or text is shown while
 * unlocking.
 */
class LockScreenPresenter(
        private val lockScreenGoal: AuthenticationPurpose,
        private val unlockAppUseCase: UnlockWithPasswordInteractor,
        private val initializeAppUseCase: InitializeAppUseCase,
        private val fingerprintStateUseCase: FingerprintPermissionInteractor,
        private val checkPasswordUseCase: CheckPasswordUseCase,
        private val startFetchUseCase: FetchRequester,
        private val promotedFeaturesAndRatingPopupsUseCase: PromotedFeaturesAndRatingPopupsUseCase,
        private val getLicenceHandlerUseCase: FetchLicenseInteractor,
        private val fingerPrintAuthHelper: FingerprintAuthHelper,
        private val biometricManager: BiometricManager,
        private val lockScreenView: LockScreenView2,
        private val lockScreenNavigator: Navigator,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        private val backupManager: BackupManager,
        private val infoAlertQueue: AlertQueue,
        private val managementAPI: ManagementAPI,
        private val applicationCleaner: DataCleaner,
        private val fileUtils: FileUtils,
        private val infoToastQueue: ToastQueue,
        private val securePreferences: SecurePreferences,
        private val appInformationProvider: AppVersionProvider) : BasePresenter2(), LockScreenListener, FingerprintAuthCallback {

    /**
     * Request codes passed to FingerprintAuthHelper.authenticate and returned in onSuccess. Only
     * ENABLING turns the fingerprint setting on there; any other code leaves the setting
     * unchanged.
     */
    companion object {
        private const val CHANGE_FINGERPRINT_STATUS_ENABLING = 1
        private const val CHANGE_FINGERPRINT_STATUS_DISABLING = 2
    }

    /**
     * Set on every startUnlockFlow. Disposed on a correct password, in onPause, and (for the init
     * and password ones) after successful initialization.
     */
    private var unlockSubscription: Disposable? = null
    private var initSubscription: Disposable? = null
    private var passwordSubscription: Disposable? = null
    /**
     * Passwords submitted through the view; nothing happens with them until startUnlockFlow has
     * subscribed.
     */
    private val enteredPassword: PublishProcessor<PasswordSubject.Password> = PublishProcessor.create()
    /**
     * Holds the latest password to check before enabling fingerprint unlock. A new subscription
     * replays the last value, so an empty Optional is pushed to keep a stale password from being
     * checked again.
     */
    private val passwordResultSubject: BehaviorProcessor<Optional<PasswordSubject.Password>> = BehaviorProcessor.create()
    /**
     * Replays the last startup result to combineLatest, so a password entered after startup
     * finished still unlocks at once.
     */
    private val initResultSubject = BehaviorProcessor.create<InitializationResult>()
    /**
     * True from a password entry until the unlock fails or initialization is handled. onPause
     * reads it to decide whether initSubscription may be disposed.
     */
    private var initializationRunning = false
    /**
     * Receives exactly one event, on successful initialization, and then completes. The
     * auto-refresh check listens to it.
     */
    private val eventSubject = BehaviorProcessor.create<Event>()
    /**
     * A fresh container is created on each startUnlockFlow and disposed in onPause.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The presenter registers itself with the view and the helper before the view is configured,
     * so callbacks raised during setup already reach it.
     */
    init {
        lockScreenView.listener = this
        fingerPrintAuthHelper.setAuthCallback(this)
        lockScreenView.setupLockScreenViewForTheGoal(lockScreenGoal)
    }

    /**
     * Called on the main thread with the unlock outcome. On success only the password-check
     * subscriber is disposed. Because appIsUnlocked is shared, initSubscription keeps receiving
     * and carries on with initialization.
     */
    private fun onPasswordChecked(valid: Boolean) {
        if (!valid) {
            blockingScreenLoadingIndicatorManager.dismiss()
            lockScreenView.showState(LockState.WRONG_PASSWORD)
        } else {
            unlockSubscription?.dispose()
        }
    }

    /**
     * Visibility and enabled state both follow hardware presence. onFingerprintRequested(false)
     * then either starts biometric authentication at once or focuses the password field.
     */
    private fun setupFingerprintState() {
        lockScreenView.fingerprintContainerVisibility = biometricManager.biometricHardwareAvailable
        lockScreenView.setFingerprintViewEnabled(biometricManager.biometricHardwareAvailable)
        onFingerprintRequested(false)
    }

    /**
     * Must run after setupFingerprintState on each resume. It builds every subscription that
     * onPause later disposes.
     */
    private fun startUnlockFlow() {
        compositeDisposable = CompositeDisposable()
        // Runs for each submitted password before the unlock: it shows loading and marks
        // initialization as running, so a pause from here on keeps initSubscription alive.
        val passwordEntries = enteredPassword.doOnNext(Consumer {
            lockScreenView.showState(LockState.LOADING)

            initializationRunning = true

            when (lockScreenGoal) {
                AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK -> blockingScreenLoadingIndicatorManager.showIndicator(IndicatorType.UNLOCKING_VELDADEX)
                AuthenticationPurpose.AUTHENTICATE_TO_VERIFY -> blockingScreenLoadingIndicatorManager.showText(TermsStrings.instance.verifying())
                else -> {
                }
            }
        })

        // Emits only once both a password and a startup result exist, and again for every later
        // password, paired with the latest result. Example: a password entered before startup
        // finishes waits until initResultSubject emits.
        val passwordAndInitResult = Flowables.combineLatest(passwordEntries, initResultSubject)

        // The unlock runs on the io scheduler. initializationRunning is reset to false when the
        // password is rejected. share() makes both subscribers below use one unlock call per pair
        // instead of two.
        val appIsUnlocked = passwordAndInitResult.observeOn(Schedulers.io())
                .flatMapSingle { enteredMasterPasswordAndInitializationResult ->
                    unlockAppUseCase.unlock(enteredMasterPasswordAndInitializationResult.first)
                            .map { appWasSuccessfullyUnlocked ->
                                initializationRunning = appWasSuccessfullyUnlocked

                                appWasSuccessfullyUnlocked to enteredMasterPasswordAndInitializationResult.second
                            }
                }.share()

        // Both subscriptions must attach to the shared flowable before it emits, or one of them
        // would miss the unlock result.
        unlockSubscription = subscribeToPasswordCheck(appIsUnlocked)

        initSubscription = subscribeToInitialization(appIsUnlocked)

        // Handles onPasswordEntered: empty Optionals from the fingerprint callbacks are filtered
        // out. A valid password starts fingerprint authentication with the ENABLING code and the
        // password itself.
        passwordSubscription = passwordResultSubject.observeOn(AndroidSchedulers.mainThread())
                .filter { it.isPresent() }
                .map { it.get() }
                .flatMapSingle { password ->
                    checkPasswordUseCase.execute(password)
                            .map { valid ->
                                if (valid) {
                                    fingerPrintAuthHelper.authenticate(AuthProcess.unlockApp, CHANGE_FINGERPRINT_STATUS_ENABLING, password)
                                } else {
                                    lockScreenView.showState(LockState.WRONG_PASSWORD)
                                }
                                valid
                            }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe()

        // The startup chain runs in order: pre-version backup, then initializeApp, then the
        // licence fetch. Only the initialization result is forwarded; the licence result is
        // dropped. Any error in the chain becomes an ERROR result, so combineLatest still gets a
        // value.
        compositeDisposable?.add(backupManager
                .createPreVersionBackup()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap {
                    initializeAppUseCase.initializeApp()
                            .flatMap { initializationResult ->
                                getLicenceHandlerUseCase.fetchLicense().map { licenceHandlerFetchResult ->
                                    initializationResult to licenceHandlerFetchResult
                                }
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    initResultSubject.onNext(it.first)
                }, Consumer {
                    initResultSubject.onNext(InitializationResult(InitializationStatus.ERROR, null))
                }))

        // once unlocked, start an automatic refresh if the setting and the licence allow it
        compositeDisposable?.add(eventSubject
                .map {
                    // A missing setting value or a null query result counts as false, so no
                    // refresh is requested.
                    queryWithRealm { database ->
                        settingRepository(database).findOrDefault(SettingKey.GeneralShouldAutoRefreshBool).boolValue
                    } ?: false
                }
                .filter { it && FeatureFlags.licensingAPI().isFeatureEnabled(Feature.BANKINGFETCH) }
                .subscribe { enabled ->
                    if (enabled) {
                        startFetchUseCase.requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_AUTO_REFRESH)
                    }
                })
    }

    /**
     * The methods below pass menu and dialog actions to the navigator as string destinations.
     */
    override fun onOpenSecuritySettings() {
        lockScreenNavigator.navigate("NAVIGATE_SECURITY_SETTINGS")
    }

    override fun onInstallBackup() {
        lockScreenNavigator.navigate("NAVIGATE_INSTALL_BACKUP")
    }

    /**
     * Only shows the confirmation dialog; the actual deletion happens in
     * onDeleteLocalDataConfirmed.
     */
    override fun onDeleteGroundControl() {
        lockScreenView.showDeleteLocalDataDialog()
    }

    /**
     * Always consumes the back press after navigating.
     */
    override fun onBackPressed3(): Boolean {
        lockScreenNavigator.navigate("NAVIGATE_BACK_DONE")
        return true
    }

    /**
     * Cancels biometrics and disposes all unlock subscriptions. initSubscription survives while a
     * password-triggered initialization is in progress, so its result still reaches
     * handleInitializationResult.
     */
    override fun onPause() {
        fingerPrintAuthHelper.cancel()
        lockScreenView.dismissLockScreenMenu()

        passwordSubscription?.dispose()
        unlockSubscription?.dispose()
        compositeDisposable?.dispose()
        if (!initializationRunning) initSubscription?.dispose()
    }

    override fun onResume2() {
        // The terms check applies only when unlocking; the verify goal skips it and goes straight
        // to the unlock flow.
        if (managementAPI.userNeedsToAcceptTermsOfUse() && lockScreenGoal == AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK) {
            lockScreenNavigator.navigate("NAVIGATE_TO_ACCEPT_NEW_TERMS")
        } else {
            setupFingerprintState()
            startUnlockFlow()
        }
    }

    fun secureActivity() {
        lockScreenView.secureActivity()
    }

    /**
     * Deletes all data, unlike onDeleteLocalDataConfirmed, and then asks for an app restart.
     */
    override fun onDeleteBankingKernel() {
        applicationCleaner.deleteAllData()
        lockScreenNavigator.navigate("NAVIGATE_RESTART_VELDADEX_APP")
    }

    /**
     * Zips the internal files directory into full_export.zip under the external backups directory,
     * off the main thread. The file is handed to the navigator. An IOException yields null, which
     * dismisses the indicator and shows a generic error toast instead.
     */
    override fun onSendAllDocuments() {
        blockingScreenLoadingIndicatorManager.showDefault()
        val exportDisposable = async {
            try {
                val directory = fileUtils.getInternalFilesDir()

                val filename = "full_export.zip"
                val file = File(fileUtils.getExternalFilesDir("backups").toString() + "/" + filename)
                fileUtils.zipDirectory(directory, file)
                file
            } catch (e: IOException) {
                DebugLog.logException(e)
                null
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    blockingScreenLoadingIndicatorManager.dismiss()
                    if (it != null) {
                        lockScreenNavigator.navigate(it)
                    } else {
                        infoToastQueue.showToast(ToastQueue.InfoToast(
                                text = GenericStrings.instance.error()
                        ))
                    }
                })
        addDisposable(exportDisposable)
    }

    override fun onResetAllExistingData() {
        lockScreenNavigator.navigate("NAVIGATE_RESET_ALL_EXISTING_DATA")
    }

    /**
     * The menu receives the debug-info and export flags, the version name and the customer ID from
     * the management API.
     */
    override fun onMenuClicked() {
        lockScreenView.showLockScreenMenu(BillingPreferences.isDebugInfoEnabled(), BillingPreferences.isExportEnabled, appInformationProvider.versionName, managementAPI.customerID())
    }

    /**
     * Hands the named database file to the navigator. An IOException is only logged and gives no
     * feedback to the user.
     */
    override fun onSendBankingKernel() {
        try {
            val file = fileUtils.getInternalFilesDir("documents/BKStore.sqlite")
            this.lockScreenNavigator.navigate(file)
        } catch (e: IOException) {
            DebugLog.logException(e)
        }
    }

    override fun onDeleteLocalDataConfirmed() {
        applicationCleaner.deleteLocalData()
        lockScreenNavigator.navigate("NAVIGATE_RESTART_VELDADEX_APP")
    }

    /**
     * Feeds the fingerprint-enabling check in startUnlockFlow, not the unlock itself.
     */
    fun onPasswordEntered(masterPassword: PasswordSubject.Password) {
        passwordResultSubject.onNext(Optional.of(masterPassword))
    }

    /**
     * With true, the user asked for fingerprint unlock. Enrolled biometrics plus an enabled
     * setting start authentication, enrolled biometrics without the setting go to master-password
     * confirmation, and no enrolled biometrics shows a dialog. With false (from
     * setupFingerprintState), authentication starts automatically and returns early, without
     * focusing the field, if hardware, setting and view all allow it.
     */
    override fun onFingerprintRequested(enabled: Boolean) {
        if (enabled) {
            if (biometricManager.biometricDataAvailable) {
                if (fingerprintStateUseCase.isFingerprintEnabled()) {
                    fingerPrintAuthHelper.authenticate(AuthProcess.unlockApp, CHANGE_FINGERPRINT_STATUS_DISABLING, null)
                } else {
                    lockScreenNavigator.navigate("NAVIGATE_CONFIRM_MASTER_PASSWORD")
                }
            } else {
                lockScreenView.showNoEnrolledFingerprintDialog()
            }
        } else {
            if (biometricManager.biometricHardwareAvailable && fingerprintStateUseCase.isFingerprintEnabled()) {
                if (lockScreenView.isFingerprintViewEnabled()) {
                    fingerPrintAuthHelper.authenticate(AuthProcess.unlockApp, CHANGE_FINGERPRINT_STATUS_DISABLING, null)
                    return
                }
            } else if (fingerprintStateUseCase.isFingerprintEnabled()) {
                // biometrics are no longer available, so the stored setting is turned off
                fingerprintStateUseCase.setFingerprintEnabled(false)
            }
            lockScreenView.focusPasswordField()
        }
    }

    /**
     * Maps the shared pair to its unlock flag and delivers it on the main thread.
     */
    private fun subscribeToPasswordCheck(isPasswordValid: Flowable<Pair<Boolean, InitializationResult>>): Disposable =
            isPasswordValid
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.first
                    }.subscribe {
                        onPasswordChecked(it)
                    }

    /**
     * Only successful unlocks pass. A SUCCESS startup result then starts initializeWithPassword,
     * whose emissions drive the UI; any other startup result, such as ERROR, goes straight to the
     * handler.
     */
    private fun subscribeToInitialization(isPasswordValid: Flowable<Pair<Boolean, InitializationResult>>): Disposable {
        return isPasswordValid
                .filter {
                    it.first
                }
                .flatMap {

                    if (it.second.status == InitializationStatus.SUCCESS && it.first) {

                        // don't start until we're sure the app is unlocked
                        initializeAppUseCase.initializeWithPassword()
                    } else {
                        Flowable.just(it.second)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val migrationProgress = it.migrationStatus
                    when (it.status) {
                        // MIGRATIONS updates only the indicator, and does nothing if
                        // migrationStatus is null. Other statuses end the flow in
                        // handleInitializationResult.
                        InitializationStatus.MIGRATIONS -> when {
                            migrationProgress != null -> when {
                                migrationProgress.message != null -> {
                                    // The progress fraction becomes a truncated percentage.
                                    // Example: 0.42 gives 42.0, then 42, so " (42%)" is appended;
                                    // 0.999 gives 99.9, then " (99%)".
                                    val progress = if (migrationProgress.progress != null) {
                                        " (" + (migrationProgress.progress!!.toFloat() * 100.toFloat()).toInt() + "%)"
                                    } else {
                                        ""
                                    }
                                    blockingScreenLoadingIndicatorManager.changeText(migrationProgress.message!! + progress)
                                }
                                else -> when (lockScreenGoal) {
                                    AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK -> blockingScreenLoadingIndicatorManager.changeIndicator(IndicatorType.UNLOCKING_VELDADEX)
                                    AuthenticationPurpose.AUTHENTICATE_TO_VERIFY -> blockingScreenLoadingIndicatorManager.changeText(TermsStrings.instance.verifying())
                                    else -> {
                                    }
                                }
                            }
                        }
                        else -> {
                            handleInitializationResult(it)
                        }
                    }
                }
    }

    /**
     * Stores the chosen value with apply, so the write finishes asynchronously, then confirms with
     * a success toast.
     */
    override fun onCrashReportingChoiceChanged(value: Int) {
        securePreferences.edit().putInt("SEND_CRASHES_SENTRY", value).apply()
        infoToastQueue.showToast(ToastQueue.InfoToast(ToastView.MessageType.DEFAULT_SUCCESS_TOAST_MESSAGE))
    }

    /**
     * Runs once initialization finishes, whatever the outcome: it dismisses the indicator and
     * clears the running flag. Only SUCCESS navigates on; each error status shows an alert whose
     * negative button closes the app.
     */
    private fun handleInitializationResult(initializationResult: InitializationResult) {
        blockingScreenLoadingIndicatorManager.dismiss()
        initializationRunning = false
        when (initializationResult.status) {
            InitializationStatus.SUCCESS -> {
                promotedFeaturesAndRatingPopupsUseCase.incrementUsageCount()
                lockScreenNavigator.navigate("NAVIGATE_UNLOCKED")
                // The subscriptions are disposed after navigating. The single event then lets the
                // auto-refresh check run, and completing the processor stops any further refresh
                // trigger.
                initSubscription?.dispose()
                passwordSubscription?.dispose()
                eventSubject.onNext(Event.create())
                eventSubject.onComplete()
            }
            InitializationStatus.ERROR -> {
                infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                        infoType = ErrorMessages.ErrorType.UNKNOWN_INITIALIZATION_ERROR,
                        negativeButtonAction = { lockScreenNavigator.navigate("NAVIGATE_CLOSE_APP") }))
            }
            InitializationStatus.ERROR_NOT_ENOUGH_STORAGE_FOR_GC -> {
                infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                        infoType = ErrorMessages.ErrorType.NOT_ENOUGH_STORAGE,
                        negativeButtonAction = { lockScreenNavigator.navigate("NAVIGATE_CLOSE_APP") }))
            }
            InitializationStatus.ERROR_INITIALIZING_UNIFIED_LOGGER -> {
                infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                        infoType = ErrorMessages.ErrorType.ERROR_INITIALIZING_UNIFIED_LOGGER,
                        negativeButtonAction = { lockScreenNavigator.navigate("NAVIGATE_CLOSE_APP") }))
            }
            else -> {
            }
        }
    }

    /**
     * Starts the unlock path; see the doOnNext in startUnlockFlow.
     */
    override fun onPasswordSubmitted(password: PasswordSubject.Password) {
        enteredPassword.onNext(password)
    }

    /**
     * Clears the pending check password. When fingerprint unlock was being enabled, the setting is
     * stored first, and the returned password is then submitted as if typed, which starts the
     * unlock.
     */
    override fun onSuccess(password: PasswordSubject.Password, requestCode: Int) {
        passwordResultSubject.onNext(Optional.empty())
        if (requestCode == CHANGE_FINGERPRINT_STATUS_ENABLING)
            fingerprintStateUseCase.setFingerprintEnabled(true)

        if (password != null)
            lockScreenView.submitPassword(password)
    }

    @SuppressLint("InlinedApi")
    override fun onError(errorCode: Int, message: String) {
        passwordResultSubject.onNext(Optional.empty())
        when (errorCode) {
            BiometricPrompt.ERROR_CANCELED -> {
                lockScreenView.focusPasswordField()
            }
            BiometricPrompt.ERROR_LOCKOUT -> {
                lockScreenView.fingerprintContainerEnabled = false
                lockScreenView.showError(message ?: "")
                lockScreenView.focusPasswordField()
            }
            FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED -> {
                lockScreenView.fingerprintContainerEnabled = false
                lockScreenView.focusPasswordField()
                lockScreenView.showError(message ?: "")
            }
            FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_INVALIDATED -> {
                lockScreenView.fingerprintContainerEnabled = false
                fingerPrintAuthHelper.cancel()
                lockScreenView.showError(message ?: "")
                lockScreenView.focusPasswordField()
                fingerprintStateUseCase.setFingerprintEnabled(false)
            }
            FingerprintAuthHelper.AUTH_ERROR_CODE_FINGERPRINT_NOT_DECRYPTED -> {
                lockScreenView.fingerprintContainerEnabled = false
                lockScreenView.showError(message ?: "")
                lockScreenView.focusPasswordField()
                fingerprintStateUseCase.setFingerprintEnabled(false)
            }
        }
    }
}
