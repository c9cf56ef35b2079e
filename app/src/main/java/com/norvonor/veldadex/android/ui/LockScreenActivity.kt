/*
 * Shows the lock screen and turns the navigation requests of a LockScreenPresenter into Android
 * actions. onCreate reads the authentication purpose from the launching intent, injects
 * dependencies and builds the presenter around the lock view, a TextInputHelper and the
 * NavigationListener. The presenter then calls back with either a File to share or a String key
 * naming the next step. The purpose decides whether leaving closes the task's activities or hands
 * a result back to the caller. Lifecycle callbacks are forwarded to the presenter, and every
 * resume also starts a debugger probe before resuming it.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Debug
import android.provider.Settings
import android.view.View
import androidx.biometric.BiometricManager
import androidx.core.content.FileProvider
import cn.onlinecache.breakpad.NativeBreakpad
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.FetchLicenseInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.InitializeAppUseCase
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.ui.interactor.assembly.UnlockWithPasswordInteractor
import de.veldadex.ui.view.LockScreenView
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.CallableAsyncTask
import de.veldadex.util.DelayedProcessKiller
import de.veldadex.util.FileUtils
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import de.veldadex.util.input.TextInputHelper
import app.backup.BackupManager
import app.backup.DataCleaner
import app.backup.PasswordSubject
import app.crypto.prefs.SecurePreferences
import app.navigation2.Navigator
import app.presenter.AuthenticationPurpose
import app.presenter.LockScreenPresenter
import app.screens.HomeFragment
import java.io.File
import java.util.concurrent.Callable
import javax.inject.Inject

class LockScreenActivity : BaseVeldadexActivity() {

    companion object {
        /**
         * Creates the [Intent] to open the [LockScreenActivity] for the given [lockScreenGoal].
         *
         * @param context the context that used to create the Intent
         * @return Creates the [Intent] to open the [LockScreenActivity].
         */
        fun createIntent(context: Context, lockScreenGoal: AuthenticationPurpose): Intent {
            // onCreate casts the "GOAL_FOR_LOCK_SCREEN" extra to AuthenticationPurpose without a
            // fallback, so any intent that starts this activity needs that extra; this factory is
            // the way to build one that has it.
            return Intent(context, LockScreenActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .apply {
                        putExtra("GOAL_FOR_LOCK_SCREEN", lockScreenGoal)
                    }
        }
    }

    @Inject
    lateinit var fingerPrintAuthHelper: FingerprintAuthHelper
    @Inject
    lateinit var applicationCleaner: DataCleaner
    @Inject
    lateinit var initializeAppUseCase: InitializeAppUseCase
    @Inject
    lateinit var unlockAppUseCase: UnlockWithPasswordInteractor
    @Inject
    lateinit var checkPasswordUseCase: CheckPasswordUseCase
    @Inject
    lateinit var startFetchUseCase: FetchRequester
    @Inject
    lateinit var promotedFeaturesAndRatingPopupsUseCase: PromotedFeaturesAndRatingPopupsUseCase
    @Inject
    lateinit var getLicenceHandlerUseCase: FetchLicenseInteractor
    @Inject
    lateinit var fingerprintStateUseCase: FingerprintPermissionInteractor
    @Inject
    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor
    @Inject
    lateinit var backupManager: BackupManager
    @Inject
    lateinit var fileUtils: FileUtils

    private lateinit var lockScreenPresenter: LockScreenPresenter

    /**
     * Assigned in onCreate; onPause and onBackPressed dereference it with !!, so they depend on
     * onCreate having run first.
     */
    private var screenLock: TextInputHelper? = null

    private var lockScreenGoal: AuthenticationPurpose =
        AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK

    /**
     * Destinations that are neither File nor String are ignored, while a String that matches none
     * of the keys below throws IllegalStateException.
     */
    private inner class NavigationListener: Navigator {
        override fun navigate(destination: Any?) {
            if (destination is File) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "*/*"
                // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
                // this authority is declared or the file lies outside the provider's configured
                // paths.
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        this@LockScreenActivity,
                        "com.norvonor.veldadex.android.provider",
                        File(destination.path)
                    )
                )
                // Without the read grant, the receiving app could not open the content URI passed
                // in EXTRA_STREAM.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                // A device with no app able to take ACTION_SEND gets a toast instead of a crash.
                try {
                    startActivity(
                        Intent.createChooser(
                            intent,
                            resources.getString(R.string.share_chooser_title)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    this@LockScreenActivity.infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                }
            } else {
                if (destination is String) {
                    when (destination) {
                        "NAVIGATE_BACK_DONE" -> {
                            // For the unlock purpose, finishAffinity also finishes the activities
                            // below this one in the task that share its affinity, so backing out
                            // does not reveal app content. A verify caller instead gets
                            // RESULT_CANCELED.
                            if (lockScreenGoal == AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK) {
                                finishAffinity()
                            } else {
                                setResult(Activity.RESULT_CANCELED, Intent())
                                finish()
                            }
                        }
                        "NAVIGATE_UNLOCKED" -> {
                            // A verify caller gets RESULT_OK. For any other purpose, the home
                            // screen opens only when nothing lies underneath.
                            if (lockScreenGoal == AuthenticationPurpose.AUTHENTICATE_TO_VERIFY) {
                                setResult(Activity.RESULT_OK, Intent())
                            } else if (isTaskRoot) {
                                // Started by the splash screen: nothing lies underneath, so the accounts open.
                                HomeFragment.open(NavigationFactory().RootNavigationArgs(true))
                            }
                            // finish runs for every purpose. When the lock screen was pushed on
                            // top of other screens, finishing it uncovers the activity underneath.
                            finish()
                        }
                        "NAVIGATE_CONFIRM_MASTER_PASSWORD" -> {
                            // The result comes back to onActivityResult under
                            // ConfirmMasterPasswordActivity.requestCode, and a confirmed password
                            // is passed on to the presenter.
                            startActivityForResult(
                                ConfirmMasterPasswordActivity.createIntent(
                                    this@LockScreenActivity,
                                    getString(R.string.SITLockViewController_AskForTouchIDActivation_alert_title),
                                    getString(R.string.SITLockViewController_AskForTouchIDActivation_alert_message)
                                ),
                                ConfirmMasterPasswordActivity.requestCode
                            )
                        }
                        "NAVIGATE_INSTALL_BACKUP" -> {
                            startActivity(
                                LockScreenInstallBackupActivity.createIntent(
                                    this@LockScreenActivity
                                )
                            )
                        }
                        "NAVIGATE_RESET_ALL_EXISTING_DATA" -> startActivity(
                            DeleteDataActivity.createIntent(this@LockScreenActivity)
                        )
                        "NAVIGATE_RESTART_VELDADEX_APP" -> {
                            // The splash screen is launched in a fresh task. exit(0) then ends
                            // this process, so the app does not keep running with its current
                            // in-memory state.
                            val intent =
                                Intent(this@LockScreenActivity, SplashScreenActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                            Runtime.getRuntime().exit(0)
                        }
                        "NAVIGATE_CLOSE_APP" -> {
                            // Finishing alone would leave the process alive; exit(0) ends it as
                            // well.
                            finish()
                            Runtime.getRuntime().exit(0)
                        }
                        "NAVIGATE_TO_ACCEPT_NEW_TERMS" -> startActivity(
                            ChangedTermsActivity.createIntent(this@LockScreenActivity)
                        )
                        "NAVIGATE_SECURITY_SETTINGS" -> startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                        else -> throw IllegalStateException()
                    }
                }
            }
        }
    }

    /**
     * Only an OK result for the confirm request is acted on. data!! and the cast assume the
     * confirm activity put a PasswordSubject.Password under enteredPasswordKey. A cancelled
     * confirmation leaves the presenter untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ConfirmMasterPasswordActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val enteredPassword =
                    data!!.getSerializableExtra(ConfirmMasterPasswordActivity.enteredPasswordKey)

                lockScreenPresenter.onPasswordEntered(
                    enteredPassword as PasswordSubject.Password
                )
            }
        }
    }

    override fun onBackPressed() {
        // A verify caller can always back out, and it receives RESULT_CANCELED.
        if (lockScreenGoal == AuthenticationPurpose.AUTHENTICATE_TO_VERIFY) {
            setResult(RESULT_CANCELED, Intent())
            finish()
            return
        }

        // For the unlock purpose, back is handled only while the input helper is not enabled.
        // Every other case swallows the press with no action.
        if (screenLock!!.isEnabled.not() &&
            lockScreenGoal == AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK
        ) {
            // The presenter gets the first chance, and the default back behaviour runs only when
            // it returns false.
            val userHandled = lockScreenPresenter.onBackPressed3()

            if (userHandled.not()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The purpose is read and the injection done before the presenter is built, because the
     * presenter takes both the purpose and the injected use cases. fingerPrintAuthHelper can be
     * used only after inject has filled it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        lockScreenGoal =
            intent.getSerializableExtra("GOAL_FOR_LOCK_SCREEN") as AuthenticationPurpose
        Application.accessor.component.inject(this)
        fingerPrintAuthHelper.setActivity(this)

        val navigationListener = NavigationListener()
        screenLock = TextInputHelper(this, false, false, false, false)

        // The lock view gets the same TextInputHelper instance that onPause resets and
        // onBackPressed queries.
        val lockView = findViewById<View>(R.id.lock_screen_view) as LockScreenView
        lockView.setSecureKeyboardUseCase(secureKeyboardStateUseCase)
        lockView.setSecureKeyboardUtilityManager(screenLock!!)

        val biometricManager = BiometricManager.from(this)
        lockScreenPresenter = LockScreenPresenter(
            lockScreenGoal,
            unlockAppUseCase,
            initializeAppUseCase,
            fingerprintStateUseCase,
            checkPasswordUseCase,
            startFetchUseCase,
            promotedFeaturesAndRatingPopupsUseCase,
            getLicenceHandlerUseCase,
            fingerPrintAuthHelper,
            biometricManager,
            lockView,
            navigationListener,
            blockingScreenLoadingIndicatorManager,
            backupManager,
            infoAlertQueue,
            managementAPI,
            applicationCleaner,
            fileUtils,
            infoToastQueue,
            SecurePreferences(this),
            AppVersionProvider(this)
        )

        // The app's private files directory is passed to NativeBreakpad.init.
        NativeBreakpad.init(this.filesDir.absolutePath)
    }

    override fun onPause() {
        super.onPause()
        // The presenter is paused first, then the shared input helper is reset, each time the
        // activity leaves the foreground.
        lockScreenPresenter.onPause()
        screenLock!!.reset()
    }

    override fun onResume() {
        super.onResume()
        ResumeHandler().resumePresenter(lockScreenPresenter)
    }

    override fun onStop() {
        super.onStop()
        // secureActivity runs every time the activity stops.
        lockScreenPresenter.secureActivity()
    }

    /**
     * A new handler is created on each resume, but the probe and callback it starts are shared
     * singleton instances.
     */
    class ResumeHandler {

        /**
         * Starts an asynchronous [Debug]-Connection check, which crashes the app when a debugger is attached,
         * and resumes the [presenter].
         *
         * @param presenter the `LockScreenPresenter` to resume
         */
        fun resumePresenter(presenter: LockScreenPresenter) {
            // The probe is started and presenter.onResume2 is called right away, without waiting
            // for the probe's result.
            CallableAsyncTask(
                DebuggerProbe.instance,
                DebuggerCheckCallback.instance
            ).execute()
            presenter.onResume2()
        }

        class DebuggerProbe : Callable<Any> {

            companion object {
                val instance: Callable<Any> = DebuggerProbe()
            }

            /**
             * Returns true when no debugger is connected. Otherwise it schedules
             * DelayedProcessKiller.scheduleKill(2422L) and returns false.
             */
            override fun call(): Any {
                var success = true

                if (Debug.isDebuggerConnected()) {
                    DelayedProcessKiller().scheduleKill(2422L)
                    success = false
                }

                return success
            }
        }

        class DebuggerCheckCallback : CallableAsyncTask.ResultCallback {

            companion object {
                val instance: CallableAsyncTask.ResultCallback =
                    DebuggerCheckCallback()
            }

            /**
             * Receives the Boolean returned by DebuggerProbe.call.
             */
            override fun onResult(result: Boolean) {
                checkDebuggerAndFail(result)
            }

            private fun checkDebuggerAndFail(success: Boolean) {
                // Throws when the probe reported false or a debugger has connected since the probe
                // ran. Example: probe true but a debugger attached at callback time leads to the
                // exception.
                if (Debug.isDebuggerConnected() || success.not()) {
                    throw UnsupportedOperationException("Unknown Error occurred.")
                }
            }
        }
    }
}
