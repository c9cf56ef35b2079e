/*
 * Base activity that turns injected interactors into presenters for a blocking loading indicator,
 * management-data error dialogs, kernel error alerts, pending info alerts and toasts, security
 * exceptions and, optionally, opening URLs in web view activities. onCreate injects the fields,
 * builds the views and presenters and opens a RealmWriter session. onResume attaches views and
 * starts presenters, and onPause detaches and stops them in the same grouping. The kernelSession
 * is shared by BankingErrorTextProvider, forceClose and onDestroy; forceClose nulls it so the next
 * onResume opens a fresh one. NavigationFactory builds navigation contexts whose screen and host
 * are both this activity.
 */
package com.norvonor.veldadex.android.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.crash.CrashIdentifier
import com.norvonor.veldadex.android.crash.CrashReporter
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.interactor.ActivityBankingRegistry
import de.veldadex.ui.interactor.ClipboardInteractor
import de.veldadex.ui.interactor.OpenUrlRouter
import de.veldadex.ui.interactor.TabletDetector
import de.veldadex.ui.interactor.alerts.InfoAlertsInteractor
import de.veldadex.ui.interactor.alerts.InfoToastsInteractor
import de.veldadex.ui.interactor.alerts.KernelErrorAlertsInteractor
import de.veldadex.ui.interactor.alerts.ManagementDataErrorAlertsInteractor
import de.veldadex.ui.interactor.alerts.SecurityExceptionInteractor
import de.veldadex.ui.interactor.crashreport.ReportCrashUseCase
import de.veldadex.ui.view.dialogs.BlockingLoadingIndicator
import de.veldadex.ui.view.alerts.AlertPresenter
import de.veldadex.ui.view.alerts.AndroidToastView
import de.veldadex.ui.view.alert.AlertDialogPresenter
import de.veldadex.ui.view.dialog.DialogPresenter
import de.veldadex.util.state.ActivityStateSaver
import app.analytics.AnalyticsTracker
import app.client.AppPreferences
import app.client.ClientDaoProvider
import app.injection.factories.InformationRelay
import app.injection.factories.ProgressIndicator
import app.injection.factories.UrlRequestQueue
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.backup.RealmWriter
import app.crypto.prefs.SecurePreferences
import app.profile.index.ItemIndexSource
import app.account.offline.RealmCloseable
import app.di.core.ManagementResultStore
import app.format.token.ParkingTicketStore
import app.navigation2.DeepLinkHandler
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter
import app.presenter.WebViewPresenter2
import app.presenter.alert.BankingErrorTextProvider
import app.presenter.alert.BlockingIndicatorPresenter
import app.presenter.alert.CrashReportAlertPresenter
import app.presenter.alert.ErrorResponsePresenter
import app.presenter.alert.InfoAlertPresenter
import app.presenter.alert.ManagementErrorPresenter
import app.presenter.alert.ManagementErrorTextProvider
import app.presenter.alert.ObservedStatusPresenter
import app.screens.ActivityHost
import app.screens.NavigationContext
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lint's unregistered-activity check is suppressed for this open base class.
 */
@SuppressLint("Registered")
open class BaseVeldadexActivity : AppCompatActivity(), RealmCloseable, ActivityHost {

    @Inject
    lateinit var analyticsCollector: AnalyticsTracker

    @Inject
    lateinit var blockingScreenLoadingIndicatorManager: ProgressIndicator

    @Inject
    lateinit var clientDAO: AppPreferences

    @Inject
    lateinit var clipboardUseCase: ClipboardInteractor

    @Inject
    lateinit var dataParkingLot: ParkingTicketStore

    @Inject
    lateinit var deepLinkDataQueue: DeepLinkHandler

    @Inject
    lateinit var deviceInfoUseCase: TabletDetector

    @Inject
    lateinit var getKernelErrorAlertsUseCase: KernelErrorAlertsInteractor

    @Inject
    lateinit var getManagementDataErrorAlertsUseCase: ManagementDataErrorAlertsInteractor

    @Inject
    lateinit var getPendingInfoAlertsUseCase: InfoAlertsInteractor

    @Inject
    lateinit var getPendingInfoToastsUseCase: InfoToastsInteractor

    @Inject
    lateinit var getSecurityExceptionsUseCase: SecurityExceptionInteractor

    @Inject
    lateinit var globalInformationHub: InformationRelay

    @Inject
    lateinit var groundControlIndexRepository: ItemIndexSource

    @Inject
    lateinit var infoAlertQueue: AlertQueue

    @Inject
    lateinit var infoToastQueue: ToastQueue

    @Inject
    lateinit var managementAPI: ManagementAPI

    @Inject
    lateinit var managementDataErrorAlertTextProvider: ManagementErrorTextProvider

    @Inject
    lateinit var managementDataErrorsSequence: ManagementResultStore

    @Inject
    lateinit var openUrlPipe: UrlRequestQueue

    @Inject
    lateinit var openUrlUseCase: OpenUrlRouter

    @Inject
    lateinit var reportCrashUseCase: ReportCrashUseCase

    /**
     * Opened in onCreate, closed and nulled by forceClose, reopened by onResume when null, and
     * closed with closeAndRelease in onDestroy if still present.
     */
    protected var kernelSession: RealmWriter? = null

    /**
     * Created in onCreate; onRetainCustomNonConfigurationInstance dereferences it with !!, so it
     * must not run before onCreate.
     */
    private var lifecycleHelper: ActivityStateSaver? = null

    /**
     * The presenters are nullable but set in onCreate; onPause and onResume use !!, so they rely
     * on onCreate having completed. urlOpenPresenter is the exception and stays null when
     * isUrlHandlingEnabled is false.
     */
    private var loadingPresenter: BlockingIndicatorPresenter? = null
    private var urlOpenPresenter: WebViewPresenter2? = null

    private var managementErrorAlertsPresenter: ManagementErrorPresenter? = null
    private var kernelErrorAlertsPresenter: CrashReportAlertPresenter? = null
    private var pendingInfoAlertsPresenter: InfoAlertPresenter? = null
    private var pendingInfoToastsPresenter: ObservedStatusPresenter? = null
    private var securityExceptionsPresenter: ErrorResponsePresenter? = null

    /**
     * Built once in onCreate and handed to their presenters on every onResume.
     */
    private var managementErrorAlertView: DialogPresenter? = null
    private var kernelErrorAlertView: AlertDialogPresenter? = null
    private var pendingInfoAlertView: AlertPresenter? = null
    private var pendingInfoToastView: AndroidToastView? = null

    /**
     * Built in onCreate around the session; onResume swaps in the reopened session through
     * setRepositoryProvider.
     */
    private lateinit var kernelErrorAlertTextProvider: BankingErrorTextProvider

    /**
     * Assigned near the end of onCreate. onResume, onPause, onDestroy, closeApp and
     * createCrashResultsSource all read it, so none may run before onCreate reaches that
     * assignment.
     */
    lateinit var crashIdentifier: CrashIdentifier

    /**
     * Null until setupBottomNavigation is called; external code can read it but only this class
     * can assign it.
     */
    var bottomNavigationHandler: TabBarPresenter? = null
        private set

    /**
     * Override hook whose result is passed to WebViewPresenter2 in onCreate; the default supplies
     * no host.
     */
    open fun createWebViewHost(): WebViewPresenter2.WebViewHost? {
        return null
    }

    /**
     * Hands the saved state to the framework across a configuration change; onCreate reads it back
     * through restoreState.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return this.lifecycleHelper!!.saveState()
    }

    /**
     * Together with uiScheduler, this is the scheduler pair given to every presenter in onCreate
     * that takes schedulers.
     */
    val computationScheduler: Scheduler = Schedulers.computation()

    val uiScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * When true on a non-tablet device, onCreate requests portrait orientation before calling
     * super.onCreate.
     */
    open val isOrientationLockEnabled: Boolean
        get() = true

    /**
     * When false, no URL presenter is created, so request code 0 results are handled only by
     * super.
     */
    open val isUrlHandlingEnabled: Boolean
        get() = true

    /**
     * Gates tracker initialisation in onCreate and the onStart and onStop calls.
     */
    protected open val isAnalyticsEnabled: Boolean
        get() = true

    override fun getContext(): Context = this

    /**
     * The CrashReporter is built when this method is called, not on subscription. Each subscriber
     * first triggers showCrashPromptIfNeeded and then receives the reporter's state stream.
     * crashIdentifier must already be set.
     */
    protected fun createCrashResultsSource(): Flowable<CrashReporter.CrashManagerState> {
        val app = application
        return Single.just(
            CrashReporter(
                this,
                app,
                managementAPI,
                groundControlIndexRepository,
                SecurePreferences(this),
                crashIdentifier
            )
        )
            .flatMapPublisher { crashReporter: CrashReporter ->
                crashReporter.showCrashPromptIfNeeded()
                crashReporter.stateSubject
            }
    }

    // Terminates the whole process, not only this activity.
    fun closeApp() {
        // The crash identifier is told about the close before the task is sent back, all
        // activities of the affinity finish and the runtime exits with status 0.
        crashIdentifier.onActivityClosed()
        moveTaskToBack(true)
        finishAffinity()
        Runtime.getRuntime().exit(0)
    }

    /**
     * RESULT_OK gives publishPageStatus(true), and any other code, such as RESULT_CANCELED, gives
     * false. Other request codes skip this branch, and super runs in both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 belongs to the web view activities started by UrlOpenerListener.
        if (requestCode == 0) {
            val presenter = urlOpenPresenter
            presenter?.publishPageStatus(resultCode == Activity.RESULT_OK)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(bundle: Bundle?) {
        // Injection must come first, because the next line already reads the injected
        // deviceInfoUseCase.
        Application.component.inject(this)

        if (isOrientationLockEnabled && !deviceInfoUseCase.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(bundle)
        title = ""

        // The process-wide holder is filled only by the first activity that finds it empty; later
        // activities keep the existing instance.
        if (!ClientDaoProvider.hasClientDAO()) {
            ClientDaoProvider.clientDAO = clientDAO
        }

        // Initialises the tracker only if it is not ready yet and analytics are enabled for this
        // activity.
        if (analyticsCollector.isReady().not() && isAnalyticsEnabled) {
            analyticsCollector.init(this, managementAPI)
        }

        SecurePreferences(this)

        // Each alert view is bound to this activity instance, so a recreated activity gets new
        // views.
        val dialogsView = BlockingLoadingIndicator(this)
        managementErrorAlertView = DialogPresenter(this)
        kernelErrorAlertView = AlertDialogPresenter(this)
        pendingInfoAlertView = AlertPresenter(this)
        pendingInfoToastView = AndroidToastView(this)

        loadingPresenter = BlockingIndicatorPresenter(dialogsView, blockingScreenLoadingIndicatorManager)

        managementErrorAlertsPresenter = ManagementErrorPresenter(
            getManagementDataErrorAlertsUseCase,
            managementDataErrorAlertTextProvider,
            this.computationScheduler,
            this.uiScheduler,
            managementDataErrorsSequence
        )

        val realmConfiguration = RealmConfigurationHolder.getRealmConfiguration()
        // This session is the one BankingErrorTextProvider reads, and onDestroy closes it.
        kernelSession = RealmWriter.openWriter(realmConfiguration, this)

        val resources = getResources()
        kernelErrorAlertTextProvider = BankingErrorTextProvider(resources, kernelSession)

        // The kernel error presenter receives its view at construction, while the other presenters
        // get their views on each onResume.
        kernelErrorAlertsPresenter = CrashReportAlertPresenter(
            kernelErrorAlertView!!,
            getKernelErrorAlertsUseCase,
            reportCrashUseCase,
            kernelErrorAlertTextProvider,
            openUrlPipe
        )

        pendingInfoAlertsPresenter =
            InfoAlertPresenter(getPendingInfoAlertsUseCase, this.computationScheduler, this.uiScheduler)

        pendingInfoToastsPresenter =
            ObservedStatusPresenter(getPendingInfoToastsUseCase, this.computationScheduler, this.uiScheduler)

        // Security exceptions are routed into the shared info alert queue.
        securityExceptionsPresenter =
            ErrorResponsePresenter(
                getSecurityExceptionsUseCase,
                this.computationScheduler,
                this.uiScheduler,
                infoAlertQueue
            )

        lifecycleHelper = ActivityStateSaver(this)
        // Restores any state retained from a previous instance before the crash identifier and URL
        // presenter are created.
        lifecycleHelper!!.restoreState()

        FloatingActionButton(this).isActivated = true

        crashIdentifier =
            CrashIdentifier(
                this,
                SecurePreferences(this)
            )

        // The presenter's navigator is UrlOpenerListener, which starts the web view activities
        // whose results come back through onActivityResult.
        if (isUrlHandlingEnabled) {
            urlOpenPresenter = WebViewPresenter2(
                openUrlUseCase,
                createWebViewHost(),
                UrlOpenerListener(),
                globalInformationHub
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The session is closed only if forceClose has not already nulled it.
        crashIdentifier.onActivityConfigChange()
        kernelSession?.closeAndRelease()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves like back and is consumed by returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Undoes onResume: the activity is removed from the registry and each presenter is detached or
     * stopped.
     */
    override fun onPause() {
        super.onPause()
        crashIdentifier.onActivityClosed()
        ActivityBankingRegistry.clearActivity()

        loadingPresenter!!.onPause()
        managementErrorAlertsPresenter!!.detachView()
        kernelErrorAlertsPresenter!!.onPause()
        pendingInfoAlertsPresenter!!.detachView()
        pendingInfoToastsPresenter!!.detach()
        securityExceptionsPresenter!!.stop()
        urlOpenPresenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        crashIdentifier.onActivityCreated()

        // A null session means forceClose ran while this activity was in the background. A new one
        // is opened and handed to the text provider so kernel error texts read a live session.
        if (kernelSession == null) {
            val realmConfiguration = RealmConfigurationHolder.getRealmConfiguration()
            kernelSession = RealmWriter.openWriter(realmConfiguration, this)
            kernelErrorAlertTextProvider.setRepositoryProvider(kernelSession)
        }

        // Registers this activity as the current one; onPause clears it.
        ActivityBankingRegistry.setActivity(this)

        loadingPresenter!!.onResume2()
        urlOpenPresenter?.onResume2()

        managementErrorAlertsPresenter!!.attachView(managementErrorAlertView)
        kernelErrorAlertsPresenter!!.onResume2()
        pendingInfoAlertsPresenter!!.attachView(pendingInfoAlertView!!)
        pendingInfoToastsPresenter!!.attach(pendingInfoToastView)
        securityExceptionsPresenter!!.start()
    }

    override fun onStart() {
        super.onStart()
        if (isAnalyticsEnabled) analyticsCollector.onStart(this)
    }

    /**
     * The finally block makes sure super.onStop runs even if stopping the tracker throws.
     */
    override fun onStop() {
        try {
            if (isAnalyticsEnabled) analyticsCollector.stop()
        } finally {
            super.onStop()
        }
    }

    // The kernel session has to be closed on the main thread.
    override suspend fun forceClose() {
        // Already on the main thread, the session is closed directly; otherwise, Main.immediate
        // switches there before closing. Both branches null the field so onResume reopens it.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            kernelSession?.close()
            kernelSession = null
        } else withContext(Dispatchers.Main.immediate) {
            kernelSession?.close()
            kernelSession = null
        }
    }

    /**
     * Each call replaces any earlier TabBarPresenter; tab is the index passed to attach along with
     * the tracker.
     */
    fun setupBottomNavigation(bottomNav: BottomNavigationView?, tab: Int) {
        bottomNavigationHandler = TabBarPresenter(dataParkingLot)
        bottomNavigationHandler?.attach(this, bottomNav, analyticsCollector, tab)
    }

    /**
     * States other than TitleState are ignored. A loading state opens the translucent web view
     * activity and any other opens the regular one, both with request code 0.
     */
    inner class UrlOpenerListener : Navigator {
        override fun navigate(state: Any?) {
            if (state is WebViewPresenter2.TitleState) {
                val title = state.title
                val isVisible = state.visible
                if (state.loading) {
                    startActivityForResult(
                        TranslucentWebViewActivity.createIntent(
                            this@BaseVeldadexActivity,
                            title,
                            isVisible
                        ),
                        0
                    )
                } else {
                    startActivityForResult(
                        WebViewActivity.createIntent(
                            this@BaseVeldadexActivity,
                            title,
                            isVisible
                        ),
                        0
                    )
                }
            }
        }
    }

    // Navigation contexts bound to this activity as their host.
    inner class NavigationFactory {

        /**
         * Both screen and host return this activity; unlike RootNavigationArgs, isFlagSet defaults
         * to true.
         */
        inner class ExtendedNavigationArgs(
            override val fullStateEnabled: Boolean = false,
            override val history: List<Pair<Any, Bundle>> = emptyList(),
            override val isFlagSet: Boolean = true,
            override val requestCode: Int? = null,
            override val flags: Int? = null,
            useCrossFade: Boolean = false
        ) : NavigationContext.FilterNavigationContext {

            private var currentHost: BaseVeldadexActivity = this@BaseVeldadexActivity
            private val rootHost: BaseVeldadexActivity = currentHost

            override val screen: ActivityHost get() = rootHost

            override val host: ActivityHost get() = currentHost
        }

        /**
         * Same hosting as the other argument classes, without a fullStateEnabled option.
         */
        inner class BasicNavigationArgs(
            override val history: List<Pair<Any, Bundle>> = emptyList(),
            override val isFlagSet: Boolean = true,
            override val requestCode: Int? = null,
            override val flags: Int? = null
        ) : NavigationContext.CategoryNavigationContext {

            private val currentHost: BaseVeldadexActivity = this@BaseVeldadexActivity
            private val rootHost: BaseVeldadexActivity = currentHost

            override val screen: ActivityHost get() = rootHost

            override val host: ActivityHost get() = currentHost
        }

        /**
         * Differs from the other two classes in that isFlagSet defaults to false.
         */
        inner class RootNavigationArgs(
            override val fullStateEnabled: Boolean = false,
            override val requestCode: Int? = null,
            override val isFlagSet: Boolean = false,
            override val history: List<Pair<Any, Bundle>> = emptyList(),
            override val flags: Int? = null
        ) : NavigationContext.FullNavigationContext {

            private val currentHost: BaseVeldadexActivity = this@BaseVeldadexActivity
            private val rootHost: BaseVeldadexActivity = currentHost

            override val screen: ActivityHost get() = rootHost

            override val host: ActivityHost get() = currentHost
        }
    }

    companion object
}
