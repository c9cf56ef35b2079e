/*
 * Gives every screen fragment a shared set of field-injected services, a lazily fetched license
 * handler and a billing manager. onCreate first calls the superclass, then fills the @Inject
 * fields from the application component, and only then builds the billing manager, because that
 * call reads two of the injected fields. The companion object forwards navigation to BaseScreen,
 * so callers can start a screen through this class's name.
 */
package app.screens

import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.injection.factories.ProgressIndicator
import app.injection.factories.UrlRequestQueue
import app.di.presenters.AlertQueue
import app.di.presenters.ToastQueue
import app.licensing.LicenseHolder
import app.format.token.ParkingTicketStore
import app.navigation2.DeepLinkHandler
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.crash.CrashIdentifier
import de.veldadex.billing.BillingManager
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.ui.interactor.ClipboardInteractor
import de.veldadex.ui.interactor.OpenUrlRouter
import de.veldadex.ui.interactor.TabletDetector
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import javax.inject.Inject

open class BaseFragment : Fragment() {

    @Inject
    lateinit var dataParkingLot: ParkingTicketStore

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var crashIdentifier: CrashIdentifier
    @Inject
    lateinit var openUrlUseCase: OpenUrlRouter
    @Inject
    lateinit var lockAppUseCase: LockTimerInteractor
    @Inject
    lateinit var isAppLockedUseCase: IsAppLockedUseCase
    @Inject
    lateinit var getPendingInteractionsUseCase: UserInteractionInteractor
    @Inject
    lateinit var clipboardUseCase: ClipboardInteractor
    @Inject
    lateinit var openUrlPipe: UrlRequestQueue
    @Inject
    lateinit var managementAPI: ManagementAPI
    @Inject
    lateinit var deviceInfoUseCase: TabletDetector
    @Inject
    lateinit var deepLinkDataQueue: DeepLinkHandler
    @Inject
    lateinit var blockingScreenLoadingIndicatorManager: ProgressIndicator

    @Inject
    lateinit var analyticsCollector: AnalyticsTracker

    @Inject
    lateinit var infoAlertQueue: AlertQueue
    @Inject
    lateinit var infoToastQueue: ToastQueue

    /**
     * Evaluated once, on first access, from LicenseHolder. Later reads return that same cached
     * value even if LicenseHolder.licenseHandler has since changed.
     */
    protected val licenseHandler: LicenseHandler by lazy {
        LicenseHolder.licenseHandler
    }

    /**
     * Set in onCreate; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var billingManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the billing manager is built below, since getInstance receives
        // blockingScreenLoadingIndicatorManager and managementAPI, which stay uninitialized
        // lateinit fields until this injection fills them.
        Application.accessor.component.inject(this)

        // Requires the fragment to be attached to an activity, because activity!! throws a
        // NullPointerException otherwise.
        billingManager = activity!!.application.let {
            BillingManager.getInstance(it, blockingScreenLoadingIndicatorManager, managementAPI)
        }
    }

    companion object NavigationLauncher {
        /** Starts a screen under its base fragment's name, as [BaseScreen.NAVIGATOR] does. */
        fun <T : BaseScreen<*>> navigate(navigationContext: NavigationContext, screenClass: Class<T>, bundle: Bundle? = null) =
            BaseScreen.navigate(navigationContext, screenClass, bundle)
    }
}
