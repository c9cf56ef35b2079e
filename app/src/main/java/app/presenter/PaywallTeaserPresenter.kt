/*
 * Drives a paywall teaser screen by turning view clicks, menu actions and billing callbacks into
 * navigation. The init block registers the presenter as the view's listener, and as the billing
 * service's view only when billing is checked and the license flag is off. Each resume restores
 * the billing state from the presenter's saved state and subscribes to menu actions until pause.
 * When a session exists, it also fills a fresh paywall model with counts read from the
 * repositories and hands the model's intro to the view and the menu's done-action title.
 */
package app.presenter

import app.backup.RealmWriter
import app.transaction.filter.TransactionTypeFilter
import app.transaction.filter.VisibleAccountTransactionFilter
import app.di.core.FeatureFlags.BillingPreferences
import app.menu.MenuStateView
import app.menu.BaseMenuPresenter.MenuAction
import app.navigation2.Navigator
import app.util.financialPlanRepository
import app.util.loginRepository
import app.util.toArrayList
import app.util.transactionRepository
import de.veldadex.billing.BillingManager
import de.veldadex.billing.BillingService
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.licensing.PaywallModel
import de.veldadex.ui.view.PaywallView
import java.io.Serializable
import app.licensing.toPaywallLogin

/**
 * The constructor parameters are copied into private fields below; only checkBilling is declared
 * as a property directly.
 */
class PaywallTeaserPresenter(
    view: PaywallView,
    navigator: Navigator,
    billingManager: BillingService,
    private val checkBilling: Boolean,
    licenseHandler: LicenseHandler,
    menuController: MenuStateView<Void>,
    deepLinkType: Serializable?,
    session: RealmWriter?
) : BasePresenter<PaywallTeaserPresenter.PaywallTeaserPresenterState>(session, deepLinkType), PaywallView.PaywallListener {
    private val view: PaywallView = view
    private val navigator: Navigator = navigator
    private val billingManager: BillingService = billingManager
    private val licenseHandler: LicenseHandler = licenseHandler
    private val menuController: MenuStateView<Void> = menuController
    /**
     * Stays null until a resume with a session, then is replaced by a new model on each such
     * resume.
     */
    private var model: PaywallModel? = null

    init {
        view.listener = this
        // Without this assignment, the billing service is not pointed at this presenter here, so
        // billing callbacks such as onSetupFinished are not wired by this class.
        if (this.checkBilling && !BillingPreferences.NULL.isLicensed) {
            this.billingManager.view = this
        }
    }

    /**
     * Completed billing setup is treated as a finished restore and goes to the success route.
     */
    override fun onSetupFinished() {
        this.navigator.navigate("NAVIGATE_TO_PAYWALL_SUCCESS_AFTER_RESTORING")
    }

    /**
     * Returning true marks the back press as consumed after the close navigation.
     */
    override fun onBackPressed3(): Boolean {
        this.navigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    override fun onPurchaseClicked() {
        this.navigator.navigate("NAVIGATE_TO_PAYWALL_OVERVIEW")
    }

    override fun onResume2() {
        super.onResume2()
        // getOrCreateState returns the stored state or one built by createInitialState, so the
        // billing service gets back the state it had before the pause.
        this.billingManager.state = getOrCreateState().billingManagerState
        // Disposed on pause, so resubscribing on every resume does not stack handlers.
        this.disposeOnPause(
            this.menuController.actionEvents().subscribe { action -> this.handleAction(action) })
        // Without a session, the model and the view's intro are left as they were before this
        // resume.
        var session: RealmWriter? = this.session
        if (session != null) {
            this.model = this.licenseHandler.paywallModel()
            var paywallModel: PaywallModel? = this.model
            if (paywallModel != null) {
                // Each count is a list size widened to Long; for example, 3 visible regular
                // transactions give 3L, and accounts come from active logins mapped to paywall
                // logins.
                paywallModel.setup(
                    session.loginRepository().findActiveAccounts().map { bankLogin ->
                            bankLogin.toPaywallLogin()
                        }.toArrayList(),
                    session.transactionRepository()
                        .queryByFilter(
                            VisibleAccountTransactionFilter().and(
                                TransactionTypeFilter(
                                    TransactionType.REGULAR
                                )
                            )
                        ).size.toLong(),
                    session.transactionRepository()
                        .queryByFilter(
                            VisibleAccountTransactionFilter().and(
                                TransactionTypeFilter(
                                    TransactionType.SENT
                                )
                            )
                        ).size.toLong(),
                    session.financialPlanRepository().getRegularAndCancelledPlans().size.toLong(),
                    session.financialPlanRepository().getUnhandledContractPlans().size.toLong(),
                    "."
                )
            }
            // The done action is retitled only when both intro and its later text are non-null;
            // otherwise the menu keeps its current title.
            val paywallModel2: PaywallModel? = this.model
            if (paywallModel2 != null) {
                val intro = paywallModel2.intro()
                if (intro != null) {
                    val later = intro.later
                    if (later != null) {
                        this.menuController.setActionTitle(later, MenuAction.ACTION_DONE)
                    }
                }
            }
            // May set null when the model or its intro is missing.
            this.view.paywallIntro = this.model?.intro()
        }
    }

    override fun onPurchaseFailed(message: String) {
        this.view.showMessage(message)
    }

    override fun onRestoreClicked() {
        // The restore started by connect() is disposed with the screen.
        disposeOnDestroy(this.billingManager.connect())
    }

    /**
     * Only the done action closes the screen; all other actions are ignored.
     */
    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_DONE -> {
                this.navigator.navigate("NAVIGATE_CLOSE")
            }
            else -> {
            }
        }
    }

    override fun createInitialState(): PaywallTeaserPresenterState {
        return PaywallTeaserPresenterState()
    }

    /**
     * Serializable so the presenter state can be saved; a new state starts with a fresh
     * BillingManagerState.
     */
    data class PaywallTeaserPresenterState(
        var billingManagerState: BillingService.PaywallState = BillingManager.BillingManagerState()
    ) : Serializable
}
