/*
 * Runs the splash screen startup sequence and chooses the next screen. start shows the view,
 * forwards any non-empty pending deep link, and runs a requirements check on the background
 * scheduler with results handled on the UI scheduler. Low storage shows an alert that closes the
 * app, and an error result goes to an IO failure route. An OK result subscribes to crash reporter
 * results, and each result other than a shown crash alert starts an integrity check followed by a
 * delay, after which navigation happens at most once. dispose hides the view and disposes both the
 * crash subscription and the composite of checks.
 */
package app.presenter

import app.di.presenters.AlertQueue
import app.navigation2.DeepLinkHandler
import app.navigation2.Navigator
import com.norvonor.veldadex.android.crash.CrashReporter.CrashManagerState as ReportResult
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.ui.interactor.AppRequirementsChecker
import de.veldadex.ui.interactor.AppRequirementsChecker.AppRequirementsCheckingResult
import de.veldadex.ui.interactor.integrity.IsIntegrityViolatedUseCase
import de.veldadex.ui.view.SplashScreenContract
import de.veldadex.ui.view.alerts.ErrorMessages
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class SplashScreenPresenter(
    private val integrityUseCase: IsIntegrityViolatedUseCase,
    private val checkRequirementsUseCase: AppRequirementsChecker,
    private val managementApi: ManagementAPI,
    private val splashScreenView: SplashScreenContract,
    private val splashScreenNavigator: Navigator,
    private val crashManagerResults: Flowable<ReportResult>,
    private val uiScheduler: Scheduler,
    private val backgroundScheduler: Scheduler,
    private val lockScreenEnabled: Boolean,
    private val infoAlertQueue: AlertQueue,
    private val deepLinkDataQueue: DeepLinkHandler,
    private val pendingDeepLink: String?
) {
    /**
     * Created by runStartupChecks and holds the requirements check plus every integrity check;
     * null before start.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * Overwritten by every crash result, so a later non-alert result clears it again.
     */
    private var crashAlertShown: Boolean = false
    /**
     * Once set, later completed integrity checks no longer navigate.
     */
    private var navigated: Boolean = false
    /**
     * Starts as an empty disposable and is replaced by the crash-results subscription when
     * requirements are OK.
     */
    private var timerDisposable: Disposable? = Disposables.empty()

    fun dispose() {
        this.splashScreenView.hide()
        // The safe calls skip nulls, and takeIf skips disposables already disposed.
        this.timerDisposable?.takeIf { !it.isDisposed }?.dispose()
        this.subscriptions?.takeIf { !it.isDisposed }?.dispose()
    }

    fun start() {
        this.splashScreenView.show()
        // Null or empty deep links are not forwarded.
        this.pendingDeepLink?.takeIf { it.isNotEmpty() }?.let {
            this.deepLinkDataQueue.handleDeepLink(it)
        }
        this.runStartupChecks()
    }

    fun shouldBlockNavigation(): Boolean {
        return false
    }

    private fun navigateToNextScreen() {
        // Example: two non-alert crash results each start an integrity check, and only the first
        // to finish navigates.
        if (!this.crashAlertShown && !this.navigated) {
            this.navigated = true
            // The lock screen takes priority, so the terms check runs only when the lock screen is
            // disabled.
            if (this.lockScreenEnabled) {
                this.splashScreenNavigator.navigate("LOCK_SCREEN")
            } else if (this.managementApi.userNeedsToAcceptTermsOfUse()) {
                this.splashScreenNavigator.navigate("NAVIGATE_TO_ACCEPT_NEW_TERMS_SCREEN")
            } else {
                this.splashScreenNavigator.navigate("ONBOARDING_SCREEN")
            }
        }
    }

    private fun runStartupChecks() {
        // A new composite per call; the local is captured by the lambdas below, so later integrity
        // checks join this same composite.
        val subscriptions = CompositeDisposable()
        this.subscriptions = subscriptions
        subscriptions.add(this.checkRequirementsUseCase
            .checkRequirements()
            .subscribeOn(this.backgroundScheduler)
            .observeOn(this.uiScheduler)
            .subscribe { result, _ ->
                when (result) {
                    AppRequirementsCheckingResult.NOT_ENOUGH_STORAGE -> {
                        this.infoAlertQueue.showAlert(
                            AlertQueue.InfoAlert(
                                infoType = ErrorMessages.ErrorType.NOT_ENOUGH_STORAGE,
                                positiveButtonAction = {
                                    this@SplashScreenPresenter.splashScreenNavigator.navigate(
                                        "NAVIGATE_CLOSE_APP"
                                    )
                                }
                            )
                        )
                    }
                    AppRequirementsCheckingResult.OK -> {
                        // Kept in timerDisposable so dispose stops further crash results from
                        // starting checks.
                        this@SplashScreenPresenter.timerDisposable = this@SplashScreenPresenter.crashManagerResults
                            .subscribeOn(this@SplashScreenPresenter.uiScheduler)
                            .observeOn(this@SplashScreenPresenter.uiScheduler)
                            .subscribe { reportResult ->
                                // While the crash report alert is shown, the next screen is not opened
                                this@SplashScreenPresenter.crashAlertShown = reportResult == ReportResult.CRASH_REPORT_ALERT_SHOWN
                                if (ReportResult.CRASH_REPORT_ALERT_SHOWN != reportResult) {
                                    // CRASH_WILL_BE_SENT selects the 3000 ms delay; any other
                                    // non-alert result selects 500 ms.
                                    subscriptions.add(this@SplashScreenPresenter.createIntegrityCheck(ReportResult.CRASH_WILL_BE_SENT == reportResult)
                                        .subscribe(
                                            { this@SplashScreenPresenter.navigateToNextScreen() },
                                            { this@SplashScreenPresenter.splashScreenNavigator.navigate("NAVIGATE_INTEGRITY_FAILURE") }
                                        ))
                                }
                            }
                    }
                    AppRequirementsCheckingResult.ERROR -> {
                        this@SplashScreenPresenter.splashScreenNavigator.navigate("NAVIGATE_INTEGRITY_IO_FAILURE")
                    }
                    else -> {
                    }
                }
            })
    }

    private fun createIntegrityCheck(longDelay: Boolean): Single<Long> {
        // A non-violated check continues to the delay; a violated one fails with
        // IntegrityViolatedException, which reaches the error handler and the integrity failure
        // route.
        val integrityCheck = this.integrityUseCase.execute()
            .flatMap { violated: Boolean ->
                if (!violated) this.createDelay(longDelay) else Single.error<Long>(IntegrityViolatedException())
            }
        // Observed on the UI scheduler so navigation runs there.
        return integrityCheck.subscribeOn(this.backgroundScheduler).observeOn(this.uiScheduler)
    }

    private fun createDelay(longDelay: Boolean): Single<Long> {
        // The timer emits 0L once after the delay; only its completion matters to the caller.
        return Single.timer(
            (if (longDelay) 3000 else 500).toLong(),
            TimeUnit.MILLISECONDS,
            this.backgroundScheduler
        )
    }

    /**
     * Used only to fail the integrity Single.
     */
    private class IntegrityViolatedException : RuntimeException()

    companion object
}
