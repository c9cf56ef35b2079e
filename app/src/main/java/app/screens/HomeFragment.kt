/*
 * Builds the home screen: it wires the inflated view, the progress bar, the menu handler and a set
 * of injected use cases into a HomePresenter, then leaves the screen logic to that presenter.
 * Dependency injection runs in onCreate, so the lateinit fields are filled before onViewCreated
 * reads them to build the presenter. Every navigation request from the presenter goes through
 * ActionHandler. It dispatches on the type of the target object, or on a fixed string constant, to
 * a fragment, an activity or an external intent. On resume, the screen can also force portrait
 * orientation on phones.
 */
package app.screens

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.net.Uri
import app.analytics.AnalyticsEvent
import app.data.model.Account2
import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import app.menu.AccountListMenu
import app.model.OpenPdfFileNavigationModel
import app.navigation2.DeepLinkHandler
import app.navigation2.Navigator
import app.presenter.HomePresenter
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.NoOpTransactionFilter
import app.transaction.filter.SearchStringTransactionFilter as SearchTransactionFilter
import app.transaction.filter.TransactionFilter
import app.util.featureName
import app.util.isOffline
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.BaseVeldadexActivity
import com.norvonor.veldadex.android.ui.ContractSelectionActivity
import com.norvonor.veldadex.android.ui.FiltersActivity
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.ActivityBankingRegistry
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.GlobalNewsInteractor
import de.veldadex.ui.interactor.GroupOverviewInteractor
import de.veldadex.ui.interactor.GroupVisibilityPreferences
import de.veldadex.ui.interactor.DailyUnlockTracker
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.interactor.SecurityWhitepaperUseCase
import de.veldadex.ui.interactor.TimelineFilterInteractor
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.model.FiltersNavigationModel
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.HomeView
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.ui.widget.ProgressBar
import de.veldadex.util.configuration.AppConfigAccessor
import javax.inject.Inject

class HomeFragment : BaseScreen<HomePresenter>() {

    override val layoutResId = R.layout.home_screen

    override val menuResId = R.menu.menu_home

    private val bottomNavItemId = R.id.bottom_navigation_accounts
    override val titleResId: Int
        get() = bottomNavItemId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set after super.onViewCreated, so the base class cannot overwrite it during
        // its own setup.
        title = getString(R.string.menu_my_veldadex)
        setHomeAsUpEnabled(false)
        // The handler must be assigned before the presenter is built, because the constructor
        // below casts menuHandler to AccountListMenu and would fail on any other type.
        menuHandler = AccountListMenu()

        val homeView = contentView.findViewById<HomeView>(ViewIds.home_view)
        val refreshProgressView = contentView.findViewById<ProgressBar>(ViewIds.refresh_progress)
        // Hands the refresh ProgressBar to the HomeView, so the view can show fetch progress
        // without looking it up again.
        homeView.progressBar = refreshProgressView

        // Restored presenter state is passed to the constructor below, so a recreated screen can
        // resume where it was; on a first start savedInstanceState is null.
        val presenterState = getPresenterState(savedInstanceState)

        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Only ConnectionResult.SUCCESS counts as available; a missing, disabled or outdated Play
        // services install gives false. That value then switches off cancelContractEnabled.
        val isPlayServiceAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context!!) == ConnectionResult.SUCCESS

        // Built once per view creation from the fields injected in onCreate, so a new view always
        // gets a new presenter. ActionHandler is created here as the presenter's navigator, and
        // refreshHandler and activity are force-unwrapped, so both must be present at this point.
        presenter = HomePresenter(
            homeView = homeView,
            globalNewsUseCase = globalNewsUseCase,
            timelineInfosUseCase = TimelineFilterInteractor(),
            homeAccountInformationsUseCase = homeAccountInformationsUseCase,
            suggestedContractsBackgroundScanner = ActivityBankingRegistry,
            updatePendingTransactionsUseCase = updatePendingTransactionsUseCase,
            toggleGroupOpenStateUseCase = toggleGroupOpenStateUseCase,
            isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase,
            deepLinkDataQueue = deepLinkDataQueue,
            startFetchUseCase = startFetchUseCase,
            clipboardUseCase = clipboardUseCase,
            deviceInfoUseCase = deviceInfoUseCase,
            mainNavigator = ActionHandler(),
            bottomNavigation = drawerState,
            getProgressUseCase = getProgressUseCase,
            menuController = menuHandler as AccountListMenu,
            actionBarController = refreshHandler!!,
            fabController = fab,
            savedInstanceState = presenterState,
            promotedFeaturesAndRatingPopupsUseCase = promotedFeaturesAndRatingPopupsUseCase,
            isAppLockedUseCase = isAppLockedUseCase,
            handleFeatureRestrictionsUseCase = FeatureGate,
            openUrlPipe = openUrlPipe,
            appInformationProvider = AppVersionProvider(activity!!),
            resources = appResources,
            dataParkingLot = dataParkingLot,
            analyticsCollector = analyticsCollector,
            appConfiguration = appConfiguration,
            cancelContractEnabled = isPlayServiceAvailable,
            blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager,
            database = injector,
        )
    }

    /**
     * The lint warning about locking an activity's orientation from code is silenced, because the
     * lock below is applied on purpose.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        val baseScreenActivity = activity as? BaseVeldadexActivity

        // The safe cast gives null for any other activity type, and the == true check then skips
        // the lock. Tablets are also left free to rotate. The check runs on every resume, so the
        // lock is set again after the activity returns to the foreground.
        if (baseScreenActivity?.isOrientationLockEnabled == true && !deviceInfoUseCase.isTablet) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    companion object {
        /**
         * Entry point for other screens; the caller's NavigationContext decides how the fragment
         * is shown, and only the class is passed, so the screen takes no arguments.
         */
        fun open(navigationContext: NavigationContext) {
            BaseFragment.navigate(navigationContext, HomeFragment::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated, because the presenter constructor
        // reads the lateinit fields and would throw if any were still unset.
        Application.accessor.component.inject(this)
    }

    @Inject
    internal lateinit var updatePendingTransactionsUseCase: DailyUnlockTracker

    @Inject
    internal lateinit var homeAccountInformationsUseCase: GroupOverviewInteractor

    @Inject
    internal lateinit var globalNewsUseCase: GlobalNewsInteractor

    @Inject
    internal lateinit var toggleGroupOpenStateUseCase: GroupVisibilityPreferences

    @Inject
    internal lateinit var startFetchUseCase: FetchRequester

    @Inject
    internal lateinit var appResources: Resources

    @Inject
    internal lateinit var getSecurityWhitepaperUseCase: SecurityWhitepaperUseCase

    @Inject
    internal lateinit var isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase

    @Inject
    internal lateinit var getProgressUseCase: ProgressHolder

    /**
     * Wrapped in dagger.Lazy, so the configuration accessor is only created when the presenter
     * first calls get(), not when the fragment is injected.
     */
    @Inject
    internal lateinit var appConfiguration: dagger.Lazy<AppConfigAccessor>

    @Inject
    internal lateinit var promotedFeaturesAndRatingPopupsUseCase: PromotedFeaturesAndRatingPopupsUseCase

    /**
     * Declared inner so that each branch can use the fragment's activity, context, resources,
     * startActivity and analyticsCollector. A when expression checks its branches from top to
     * bottom, so every type check runs before the string constants, and the final else only sees
     * values that matched none of them.
     */
    inner class ActionHandler : Navigator {
        override fun navigate(target: Any?) {
            when (target) {
                is Account2 -> {
                    // Opens the list for exactly one account: its identifier is the only entry in
                    // accountIds. An offline account gets the OFFLINE_TRANSACTIONS screen type,
                    // and any other account gets ACCOUNT_TRANSACTIONS.
                    TransactionListFragment.start(
                        navigationContext = NavigationContexts().ReturnNavigation(),
                        filter = AccountTransactionFilter(
                            accountIds = listOf(target.identifier),
                            singleAccount = true,
                            onlyTransactionCapable = false
                        ),
                        screen = if (target.isOffline) TransactionListView2.ScreenType.OFFLINE_TRANSACTIONS else TransactionListView2.ScreenType.ACCOUNT_TRANSACTIONS,
                        title = null
                    )
                }

                is Transaction2 -> {
                    // Only the transaction identifier is passed, and the contract suggestion is
                    // turned off for entries opened from home.
                    TransactionDetailsFragment.navigate(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        transactionId = target.identifier,
                        shouldShowContractSuggestion = false
                    )
                }

                is BankAccountRecord -> {
                    FinancialPlanDetailsFragment.open(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        financialPlanId = target.identifier
                    )
                }

                is HomePresenter.SharesTransition -> {

                    // Passes the account id of the transition to the shares screen; if the
                    // presenter gave no id, a fallback value is passed instead.
                    SharesScreen.navigateTo(
                        navigationContext = NavigationContexts().ReturnNavigation(),
                        accountId = target.accountId ?: ""
                    )
                }

                is HomePresenter.AccountSettingsTransition -> {
                    AccountSettingsFragment.open(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        accountId = target.accountId
                    )
                }

                is PaymentViewModel -> {

                    PaymentFragment.openPaymentWithModel(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        paymentViewModel = target
                    )
                }

                is TransactionFilter -> {

                    // Any TransactionFilter the presenter emits is shown as-is on the TIMELINE
                    // screen type, so the filter alone decides which transactions appear.
                    TransactionListFragment.start(
                        navigationContext = NavigationContexts().ReturnNavigation(),
                        filter = target,
                        screen = TransactionListView2.ScreenType.TIMELINE,
                        title = null
                    )
                }


                is OpenPdfFileNavigationModel -> {

                    // The navigation model itself is handed to PdfViewerActivity.createIntent,
                    // which builds the intent from it.
                    startActivity(
                        PdfViewerActivity.createIntent(activity!!, target)
                    )
                }

                is GlobalNews -> {
                    startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            // The news item's link becomes the data of an ACTION_VIEW intent, so
                            // the system picks the app that opens it.
                            data = Uri.parse(target.link)
                        }
                    )
                }

                is ActionItem<*> -> {
                    // The nested when reads actionEnum. The first two action types are logged to
                    // analytics before navigating, and action types with no branch here are
                    // ignored.
                    when (target.actionEnum) {
                        ActionItem.ActionType.NAVIGATE_LINK_ATTACHMENT_WITH_TRANSACTION -> {
                            // The same event key is used for all three linking outcomes in this
                            // class; only the "type" value tells them apart: transaction, contract
                            // or cancel.
                            analyticsCollector.trackEventWithSegmentation(
                                eventKey = AnalyticsEvent.Docutain.toString(),
                                segmentation = mapOf(
                                    "action" to "connect",
                                    "type" to "transaction",
                                    "source" to "docutain"
                                )
                            )
                            TransactionListFragment.start(
                                navigationContext = NavigationContexts().ReplaceNavigation(),
                                filter = SearchTransactionFilter(),
                                screen = TransactionListView2.ScreenType.SEARCH_TO_LINK_ATTACHMENT,
                                title = null,
                                docutainAccessKey = (target.value as DeepLinkHandler.DeepLinkData).deepLinkDataString
                            )
                        }

                        ActionItem.ActionType.NAVIGATE_LINK_ATTACHMENT_WITH_CONTRACT -> {
                            analyticsCollector.trackEventWithSegmentation(
                                eventKey = AnalyticsEvent.Docutain.toString(),
                                segmentation = mapOf(
                                    "action" to "connect",
                                    "type" to "contract",
                                    "source" to "docutain"
                                )
                            )
                            // Same cast as above, but the string goes to ContractSelectionActivity
                            // as the id of the attached file, so the user picks a contract instead
                            // of a transaction.
                            startActivity(
                                ContractSelectionActivity.createIntent(
                                    context = activity!!,
                                    uuidOfAttachedFile = (target.value as DeepLinkHandler.DeepLinkData).deepLinkDataString
                                )
                            )
                        }

                        ActionItem.ActionType.NAVIGATE_FILTER_CONTRACTS_FOR_DOCUTAIN -> {
                            startActivity(
                                ContractSelectionActivity.createIntent(
                                    context = activity!!,
                                    uuidOfAttachedFile = target.value as String,
                                    isContractFilterActive = true
                                )
                            )
                        }

                        else -> Unit
                    }
                }

                "NAVIGATE_PAYWALL" -> {
                    // Opens the paywall teaser for the subscription feature, identified by
                    // Feature.SUBSCRIPTION.featureName().
                    PaywallTeaserFragment.show(
                        NavigationContexts().ReplaceNavigation(),
                        Feature.SUBSCRIPTION.featureName()
                    )
                }

                "NAVIGATE_OPEN_FILTER" -> {
                    // Starts FiltersActivity with an empty NoOpTransactionFilter on the SEARCH
                    // screen type. The GOAL_OPEN_SEARCH goal tells it to continue to the search
                    // after filtering.
                    startActivity(
                        FiltersActivity.createIntent(
                            context = activity!!,
                            currentTransactionFilter = NoOpTransactionFilter(),
                            transactionScreen = TransactionListView2.ScreenType.SEARCH,
                            filterNavigationGoal = FiltersNavigationModel.FilterNavigationGoal.GOAL_OPEN_SEARCH
                        )
                    )
                }

                "NAVIGATE_OPEN_SEARCH" -> {
                    // Goes straight to the search list with an empty filter, skipping the filter
                    // screen used by "NAVIGATE_OPEN_FILTER".
                    TransactionListFragment.start(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        filter = NoOpTransactionFilter(),
                        screen = TransactionListView2.ScreenType.SEARCH,
                        title = null
                    )
                }

                "NAVIGATE_MANAGE_GROUPS" -> {
                    ManageGroupsFragment.open(
                        NavigationContexts().ReplaceNavigation()
                    )
                }

                "NAVIGATE_CATEGORY_MANAGEMENT" -> {
                    CategoryManagementScreen.showCategoryManagement(
                        NavigationContexts().ReturnNavigation()
                    )
                }

                "SETTINGS" -> {
                    // fullStateEnabled = true is also used by the financial plan and edit profile
                    // branches; the other Replace navigations here keep the default.
                    SettingsFragment.open(NavigationContexts().ReplaceNavigation(fullStateEnabled = true))
                }

                "ADD_ACCOUNT" -> {
                    AddAccountFragment.open(
                        NavigationContexts().ReplaceNavigation(),
                        AddAccountFragment.AddAccountOrigin.HOME
                    )
                }

                "NAVIGATE_CONNECT_VELDADEX_ID" -> {
                    VeldeLixFragment.launch(
                        NavigationContexts().ReplaceNavigation()
                    )
                }

                "NAVIGATE_FINANCIAL_PLAN_CREATION" -> {
                    // The same screen is opened by the next branch; the two boolean flags are
                    // swapped to choose between creating a plan and the contract inbox.
                    FinancialPlansFragment.open(
                        navigationContext = NavigationContexts().ReplaceNavigation(fullStateEnabled = true),
                        shouldOpenCreation = true,
                        shouldNavigateToContractInbox = false
                    )
                }

                "NAVIGATE_FINANCIAL_PLAN_CONTRACT_INBOX" -> {
                    FinancialPlansFragment.open(
                        navigationContext = NavigationContexts().ReplaceNavigation(fullStateEnabled = true),
                        shouldOpenCreation = false,
                        shouldNavigateToContractInbox = true
                    )
                }

                "NAVIGATE_EDIT_VELDADEX_PROFILE" -> {
                    SettingsFragment.openEditProfile(NavigationContexts().ReplaceNavigation(fullStateEnabled = true))
                }

                "NAVIGATE_RATE_APP" -> {
                    val rateAppIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=${context!!.packageName}")
                    }

                    // Without a store client, startActivity throws ActivityNotFoundException; it
                    // is caught, so the tap does nothing instead of crashing.
                    try {
                        startActivity(rateAppIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // No store client is installed; there is no listing to open
                    }
                }

                "NAVIGATE_MAIL_FEEDBACK" -> {
                    // A plain-text ACTION_SEND with a fixed recipient and a localized subject; the
                    // body is left empty for the user to fill in.
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("help@support.example"))
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            resources.getString(R.string.Ratings_Mail_Subject)
                        )
                    }

                    // Wrapped in a chooser with a localized title, so the user picks the sending
                    // app each time instead of a stored default.
                    startActivity(
                        Intent.createChooser(
                            intent,
                            resources.getString(R.string.Ratings_Mail_Chooser_Title)
                        )
                    )
                }

                "NAVIGATE_OPEN_CONTRACTS_INBOX" -> {
                    // Unlike the other Replace navigations in this handler, this one passes
                    // isFlagSet = false explicitly.
                    ContractInboxFragment.open(
                        NavigationContexts().ReplaceNavigation(
                            isFlagSet = false
                        )
                    )
                }

                else -> {
                    // Any other string is a Docutain access key: hand it back to Docutain and close this task
                    val deepLinkIntent = Intent(Intent.ACTION_VIEW)
                    deepLinkIntent.data = Uri.parse("Docutain://ConnectDocument?AccessKey=${target as String}")
                    // Logged as a "cancel" before the launch is tried, so the event is recorded
                    // even if no app handles the URI.
                    analyticsCollector.trackEventWithSegmentation(
                        eventKey = AnalyticsEvent.Docutain.toString(),
                        segmentation = mapOf(
                            "action" to "connect",
                            "type" to "cancel",
                            "source" to "docutain"
                        )
                    )
                    try {
                        startActivity(deepLinkIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // Docutain is not installed; the task is closed anyway
                    }
                    // Runs after the try block whether or not the launch succeeded. It finishes
                    // the activity and removes its task from the recent apps list, so the user
                    // ends up back in the app that sent the key.
                    activity!!.finishAndRemoveTask()
                }
            }
        }
    }
}
