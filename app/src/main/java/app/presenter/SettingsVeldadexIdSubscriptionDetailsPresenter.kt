/*
 * Presents license and subscription details and turns the view's buttons into navigation. In init
 * it registers itself as the view's listener, and each of the three callbacks sends one fixed
 * destination key to the navigator. On every resume with an open session, it sets up the shared
 * paywall model once, using account and plan statistics from the session's repositories. It then
 * hands the current license status to the view. With no session, the view's status is not set.
 */
package app.presenter

import app.backup.RealmWriter
import app.licensing.LicenseHolder
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.transaction.filter.TransactionTypeFilter
import app.transaction.filter.VisibleAccountTransactionFilter
import app.util.financialPlanRepository
import app.util.loginRepository
import app.util.toArrayList
import app.util.transactionRepository
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.view.LicenseStatusView
import app.licensing.toPaywallLogin

/**
 * Presenter for the screen "Settings Veldadex ID subscription details".
 *
 * @property view                           The view showing the subscription details.
 * @property navigator                      The navigator is used to tell, where to go after a button was pressed.
 */
class SettingsVeldadexIdSubscriptionDetailsPresenter(
    settingsVeldadexIdSubscriptionDetailsView: LicenseStatusView,
    settingsVeldadexIdSubscriptionDetailsNavigator: Navigator,
    settingsVeldadexIdSubscriptionDetailsMenuController: MenuStateView<Void>,
    session: RealmWriter?
) : BasePresenter2(session), LicenseStatusView.LicenseStatusListener {

    private val view = settingsVeldadexIdSubscriptionDetailsView
    private val navigator = settingsVeldadexIdSubscriptionDetailsNavigator

    /**
     * Destination keys passed to navigator.navigate; the first two are public so other code can
     * match them, while NAVIGATE_GO_TO_PAYWALL stays private.
     */
    companion object {
        const val NAVIGATE_CANCEL_SUBSCRIPTION = "NAVIGATE_CANCEL_SUBSCRIPTION"
        const val NAVIGATE_CHECK_RECOMMENDATION = "NAVIGATE_CHECK_RECOMMENDATION"
        private const val NAVIGATE_GO_TO_PAYWALL = "NAVIGATE_GO_TO_PAYWALL"
    }

    init {
        // Registered during construction, so callbacks reach this presenter from the moment the
        // view fires them.
        view.listener = this
    }

    // LicenseStatusListener
    override fun onBuyClicked() {
        navigator.navigate(NAVIGATE_CANCEL_SUBSCRIPTION)
    }

    override fun onRestoreClicked() {
        navigator.navigate(NAVIGATE_CHECK_RECOMMENDATION)
    }

    override fun onCloseClicked() {
        navigator.navigate(NAVIGATE_GO_TO_PAYWALL)
    }

    override fun onResume2() {
        super.onResume2()
        // Copying the property into a local lets the null check smart-cast it for the whole block.
        val session = session
        if (session != null) {

            run {
                // set up the paywall model once with the current account and plan statistics
                val currentModel = LicenseHolder.licenseHandler.paywallModel()
                // The didSetup guard means setup runs only the first time per model; later resumes
                // skip straight to the status refresh. If paywallModel() returns null, nothing is
                // set up.
                if (currentModel != null && !currentModel.didSetup()) {
                    // Each count comes from loading the full filtered query and taking its size as
                    // a Long; for example, five visible sent transactions pass 5L as the third
                    // argument.
                    LicenseHolder.licenseHandler.paywallModel()?.let { paywallModel ->
                        paywallModel.setup(
                            session.loginRepository().findActiveAccounts()
                                .map { it.toPaywallLogin() }
                                .toArrayList(),
                            session.transactionRepository().queryByFilter(
                                VisibleAccountTransactionFilter().and(TransactionTypeFilter(
                                    TransactionType.REGULAR
                                ))
                            ).size.toLong(),
                            session.transactionRepository().queryByFilter(
                                VisibleAccountTransactionFilter().and(TransactionTypeFilter(
                                    TransactionType.SENT
                                ))
                            ).size.toLong(),
                            session.financialPlanRepository().getRegularAndCancelledPlans().size.toLong(),
                            session.financialPlanRepository().getUnhandledContractPlans().size.toLong(),
                            " "
                        )
                    }
                }
            }
            // Runs on every resume with a session, whether or not setup just happened, so the view
            // always gets the latest status.
            view.licenseStatus = LicenseHolder.licenseHandler.licenseStatus()
        }
    }
}
