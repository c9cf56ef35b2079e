/*
 * Shows the holdings of one account. On resume it observes the account and fills the view with its
 * securities and other shares, sorted by name, plus balance and profit figures; it navigates away
 * once the account is closed. It also combines all accounts and all logins into the floating
 * action menu items and badge, and forwards menu actions and fetch progress. On a refresh request
 * it starts a feature-gated fetch for this account. Subscriptions live in a CompositeDisposable
 * that is disposed in onPause and recreated in onResume2, so the two calls must alternate.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.menu.FabMenuController
import app.menu.MenuStateView
import app.menu.BaseMenuPresenter
import app.menu.ProgressToolbarController
import app.navigation2.Navigator
import app.util.accountRepository
import app.util.asList
import app.util.disposeObject
import app.banking.mapping.isFeatureVisible
import app.util.latestBalance
import app.util.percentProfitBalance
import app.util.profitBalance
import app.util.loginRepository
import app.util.onObjectChange
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.view.SharesView2
import de.veldadex.util.TimeFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.realm.RealmObject

class SharesPresenter(
    private val accountId: String,
    private val sharesView: SharesView2,
    private val startFetchUseCase: FetchRequester,
    private val getProgressUseCase: ProgressHolder,
    private val handleFeatureRestrictionUseCase: FeatureGate,
    private val sharesNavigator: Navigator,
    private val menuController: MenuStateView<Void>,
    private val actionBarController: ProgressToolbarController,
    private val fabController: FabMenuController,
    session: RealmWriter?) : BasePresenter2(session),
    SharesView2.SharesListener {

    companion object

    /**
     * Managed account returned by findById, held so it can be released in onPause.
     */
    private var account: Account2? = null

    /**
     * This is a var because a disposed CompositeDisposable immediately disposes anything added
     * later, so onResume2 must install a fresh one.
     */
    private var disposables = CompositeDisposable()

    init {
        sharesView.setListener(this)
    }

    override fun onPause() {
        disposables.dispose()

        account?.disposeObject()
        // The items handed to setShares are the holdings' ShareItems; those that are RealmObjects are disposed.
        sharesView.getShares().forEach { (it as? RealmObject)?.disposeObject() }

        super.onPause()
    }

    override fun onResume2() {
        super.onResume2()
        disposables = CompositeDisposable()

        session?.let { session ->
            account = session.accountRepository().findById(accountId, true)?.onObjectChange { acc ->
                actionBarController.setTitle(acc.name)
                if (acc.isClosed) {
                    sharesNavigator.navigate("NAVIGATE_CLOSE")
                } else {
                    // Securities and otherShares are merged into one ShareItem list, so the view
                    // receives a single list ordered by ElementNameComparator.
                    val shares = mutableListOf<SharesView2.ShareItem>(*acc.securities.toTypedArray())
                    shares.addAll(acc.otherShares)
                    sharesView.setShares(shares.sortedWith(ElementNameComparator))
                    sharesView.setBalance(acc.latestBalance)
                    sharesView.setProfitBalance(acc.profitBalance)
                    sharesView.setPercentProfitBalance(acc.percentProfitBalance)
                }
            }
            // combineLatest emits only after both filtered streams have produced a loaded value,
            // then again on every change of either. For example, two accounts and 3 logins give
            // the pair (true, 3), and the ITEM_ADD_ACCOUNT badge shows 3.
            disposables.add(Flowables.combineLatest(session.accountRepository().findAll(true).asFlowable()
                    .filter { accounts -> accounts.isLoaded }.map {accounts -> accounts.isNotEmpty()},
                    session.loginRepository().findAll(true).asFlowable()
                            .filter { logins -> logins.isLoaded }.map { logins -> logins.size }) { hasAccounts, logins ->
                hasAccounts to logins
            }.subscribe { (hasAccounts, logins) ->
                fabController.updateBadgeCount(
                        FabMenuController.FabCountInfo(FabMenuController.FabItemType.ITEM_ADD_ACCOUNT, logins).asList())

                // Send money is offered only when at least one account exists and the PAYMENT
                // feature is visible. Otherwise only the add-account item is shown, labelled with
                // the formatted login count.
                fabController.setMenuItems(if (hasAccounts && Feature.PAYMENT.isFeatureVisible) {
                    listOf(
                            FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_SEND_MONEY),
                            FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_ADD_ACCOUNT,
                                    TimeFormatter.formatPendingLoginsCount(logins.toLong()))
                    )
                } else {
                    listOf(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_ADD_ACCOUNT,
                            TimeFormatter.formatPendingLoginsCount(logins.toLong())))
                })
            })
        }

        disposables.add(menuController.actionEvents().subscribe(::handleMenuItemClicked))
        // Progress is observed on the main thread because it drives the toolbar. When progress
        // reports 0, the share list is refreshed as well.
        disposables.add(getProgressUseCase.progressChanges().observeOn(AndroidSchedulers.mainThread()).subscribe { progress ->
            actionBarController.setProgress(progress)
            if (progress == 0) {
                sharesView.refreshShares()
            }
        })
    }

    override fun onRefreshRequested() {
        // The check goes through disposeOnPause rather than the local disposables. A fetch for
        // this accountId is requested only for FeatureAvailable or FeatureNowAvailableRetry; any
        // other result does nothing.
        disposeOnPause(handleFeatureRestrictionUseCase.checkFeature(Feature.BANKINGFETCH).subscribe { featureResult ->
            when (featureResult) {
                FeatureGate.FeatureResult.FeatureNowAvailableRetry,
                FeatureGate.FeatureResult.FeatureAvailable -> startFetchUseCase.requestFetchForAccount(
                        FetchService.FetchType.FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL, accountId)
                else -> Unit
            }
        })
    }

    private fun handleMenuItemClicked(action: BaseMenuPresenter.MenuAction) {
        when (action) {
            // Only the account-settings action is handled here; every other menu action is
            // ignored.
            BaseMenuPresenter.MenuAction.ACTION_OPEN_ACCOUNT_SETTINGS -> sharesNavigator.navigate(
                    "NAVIGATE_ACCOUNT_SETTINGS")
            else -> {}
        }
    }

    /**
     * Never consumes the back press and always returns false.
     */
    override fun onBackPressed3(): Boolean {
        return false
    }
}
