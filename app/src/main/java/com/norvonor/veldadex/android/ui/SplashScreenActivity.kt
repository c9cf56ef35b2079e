/*
 * Startup screen that decides which screen the app opens first. onCreate injects dependencies,
 * reads the onboarding flag, collects deep link data from the intent (including a QR code found in
 * a shared PNG image) and records the first used app version once. Each onResume builds a fresh
 * SplashScreenPresenter from these values and other collaborators, and DebuggerCheck starts it;
 * onPause disposes it, so one presenter lives from a resume to the following pause. The presenter
 * answers through NavigationHandler with a string target, which opens onboarding, changed terms,
 * the lock screen or an integrity failure screen and finishes, or ends the process.
 */
package com.norvonor.veldadex.android.ui

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Debug
import android.provider.MediaStore
import app.backup.PreferenceStore
import app.navigation2.Navigator
import app.presenter.SplashScreenPresenter
import app.presenter.AuthenticationPurpose
import app.util.logCrash
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.AppRequirementsChecker
import de.veldadex.ui.interactor.integrity.IsIntegrityViolatedUseCase
import de.veldadex.ui.view.SplashScreenContract
import de.veldadex.util.CallableAsyncTask
import de.veldadex.util.DelayedProcessKiller
import java.util.concurrent.Callable
import javax.inject.Inject

class SplashScreenActivity : BaseVeldadexActivity() {

    private var splashView: SplashScreenContract? = null
    private var splashPresenter: SplashScreenPresenter? = null

    private var navigationListener: Navigator? = null

    /**
     * Read once in onCreate, false when the preference is absent, and handed to each presenter
     * built in onResume.
     */
    private var onboardingFinished: Boolean = false

    /**
     * Null when the intent carries neither a data string nor a decodable QR code; a QR code in a
     * shared PNG replaces the data string.
     */
    private var deepLinkData: String? = null

    @Inject
    lateinit var preferencesKeyValueStorage: PreferenceStore

    @Inject
    lateinit var checkAppRequirementsUseCase: AppRequirementsChecker

    @Inject
    lateinit var isIntegrityViolatedUseCase: IsIntegrityViolatedUseCase

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Checks on a background task whether a debugger is connected; if so, it schedules a delayed
     * process kill and its result callback throws, which ends the app.
     */
    internal class DebuggerCheck {

        private var debuggerAttached: Boolean? = null

        fun runDebuggerCheck(splashScreenPresenter: SplashScreenPresenter) {
            // Returns true when a debugger is connected, and that value reaches
            // DebuggerErrorCallback.onResult.
            val debuggerCheck = Callable<Boolean> {
                debuggerAttached = Debug.isDebuggerConnected()
                if (Debug.isDebuggerConnected()) {
                    DelayedProcessKiller().scheduleKill(3211L)
                    true
                } else {
                    false
                }
            }
            CallableAsyncTask(debuggerCheck,
                    DebuggerErrorCallback).execute()

            // The presenter starts right after the task is queued, so startup runs in parallel
            // with the check and does not wait for its result.
            splashScreenPresenter.start()
        }

        internal object DebuggerErrorCallback : CallableAsyncTask.ResultCallback {
            override fun onResult(attached: Boolean) {
                throwIfDebuggerAttached(attached)
            }

            /*Provoke Crash if Debugger is attached*/
            fun throwIfDebuggerAttached(attached: Boolean) {
                // Also rechecks the current state, so a debugger connected after the background
                // check still leads to the exception.
                if (attached || Debug.isDebuggerConnected()) {
                    throw UnsupportedOperationException("Unknown Error occurred.")
                }

            }
        }
    }

    /**
     * Takes the intent's data string first; for ACTION_SEND with a type of exactly image/png, it
     * tries to read a QR code from the shared image. Other image types, such as image/jpeg, are
     * not examined.
     */
    private fun retrieveDeepLinkData() {
        // Check if app was started with deep link
        deepLinkData = intent.dataString

        val action = intent.action
        if (action != null) {
            if (Intent.ACTION_SEND == action) {
                val type = intent.type

                if ("image/png" == type) {
                    val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

                    try {
                        // A missing, unreadable or undecodable picture is logged, and the start
                        // goes on with the intent data.
                        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)

                        val detector = BarcodeDetector.Builder(this)
                                .setBarcodeFormats(Barcode.QR_CODE)
                                .build()

                        val frame: Frame.Builder = Frame.Builder()
                        frame.setBitmap(bitmap)
                        val barcodes = detector.detect(frame.build())

                        // When several codes are found, only the first one is used.
                        if (barcodes.size() > 0) {
                            deepLinkData = barcodes.valueAt(0).rawValue
                        }
                    } catch (e: Exception) {
                        logCrash("SplashScreenActivity.kt, retrieveDeepLinkData(), Exception message: " + e.message)
                    }

                }
            }
        }
    }

    override fun onBackPressed() {
        // While the presenter reports that navigation is blocked, back presses are swallowed.
        if(splashPresenter!!.shouldBlockNavigation()){
            return
        }

        super.onBackPressed()
    }

    /**
     * Turns analytics off for this screen.
     */
    override val isAnalyticsEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen)

        Application.accessor.component.inject(this)

        navigationListener = NavigationHandler()

        onboardingFinished = sharedPreferences.getBoolean("ONBOARDING_FINISHED",
                false)

        splashView = findViewById(R.id.splash_screen_view)

        retrieveDeepLinkData()

        // Stored only while no value exists yet, so the version from the first launch is kept
        // across updates; if the package lookup fails, the value stays null and is tried again on
        // the next launch.
        val firstVersion = preferencesKeyValueStorage.read<String>("FIRSTUSEDAPPVERSION")
        if (firstVersion == null) {
            try {
                val myAppPackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
                preferencesKeyValueStorage.storeValue(
                        "FIRSTUSEDAPPVERSION",
                        myAppPackageInfo.versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                logCrash(
                        "SplashScreenActivity.kt, onCreate(), PackageManager.NameNotFoundException, message: " + e.message)
                e.printStackTrace()
            }

        }

    }

    override fun onPause() {
        super.onPause()

        // Disposed on every pause; the next onResume builds a new presenter from the same stored
        // inputs.
        splashPresenter!!.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Built anew on each resume and not started here; start happens inside runDebuggerCheck.
        val splashScreenPresenter = SplashScreenPresenter(
                this.isIntegrityViolatedUseCase,
                this.checkAppRequirementsUseCase,
                managementAPI,
                splashView!!,
                navigationListener!!,
                createCrashResultsSource(),
                uiScheduler,
                computationScheduler,
                onboardingFinished,
                infoAlertQueue,
                deepLinkDataQueue,
                this.deepLinkData)

        DebuggerCheck().runDebuggerCheck(splashScreenPresenter)

        // Assigned after runDebuggerCheck has started it, so onPause and onBackPressed reach this
        // instance.
        splashPresenter = splashScreenPresenter
    }

    inner class NavigationHandler : Navigator {

        override fun navigate(uniqueTargetIdentifier: Any?) {

            // The cast throws for a non-String target; null or an unknown string matches no branch
            // and nothing happens.
            when (uniqueTargetIdentifier as String?) {
                "ONBOARDING_SCREEN" -> {
                    val navigateIntent = Intent(this@SplashScreenActivity, NewOnboardingActivity::class.java)
                    startActivity(navigateIntent)
                    finish()
                }
                "NAVIGATE_TO_ACCEPT_NEW_TERMS_SCREEN" -> {
                    startActivity(ChangedTermsActivity.createIntent(this@SplashScreenActivity))
                    finish()
                }
                "NAVIGATE_CLOSE_APP" -> android.os.Process.killProcess(android.os.Process.myPid())
                "LOCK_SCREEN" -> {
                    startActivity(LockScreenActivity.createIntent(this@SplashScreenActivity, AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK))
                    // Removes the transition animation, so the switch to the lock screen happens
                    // without a visible animation.
                    this@SplashScreenActivity.overridePendingTransition(0, 0)
                    finish()
                }
                "NAVIGATE_INTEGRITY_FAILURE" -> {
                    startActivity(IntegrityFailureActivity.createIntegrityFailureIntent(this@SplashScreenActivity))
                    finish()
                }
                "NAVIGATE_INTEGRITY_IO_FAILURE" -> {
                    startActivity(IntegrityFailureActivity.createIoFailureIntent(this@SplashScreenActivity))
                    finish()
                }
            }
        }
    }
}
