/*
 * Drives a floating action button view from a menu controller's reactive streams and turns taps
 * into navigation. On resume the presenter registers itself as the view's listener and subscribes
 * to two things on the main thread: the combined has-items and expanded flags, and badge counts.
 * On pause it disposes those subscriptions. Each tap is logged to analytics first. The tap then
 * does nothing when the menu is empty, acts on the only item when there is one, or hands the whole
 * controller to the navigator. Acting on one item asks the controller for parked data from the
 * ticket store, which can prefill payment or offline-transaction screens.
 */
package app.presenter

import app.analytics.AnalyticsTracker
import app.analytics.MainTab
import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.Transaction2
import app.format.token.ParkingTicketStore
import app.menu.FabMenuController
import app.menu.FabMenuController.FabItemType
import app.menu.FabMenuController.FabMenuItem
import app.navigation2.Navigator
import app.util.paymentViewModel
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.PaymentViewModel.PaymentDirection
import de.veldadex.ui.model.PaymentViewModel.StartType
import de.veldadex.ui.view.ProgressView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import java.util.HashMap

class FabPresenter(
    private val globalFABView: ProgressView,
    payedFeatureRestrictiosUseCase: FeatureGate,
    private val dataParkingLot: ParkingTicketStore,
    private val fabController: FabMenuController,
    private val navigator: Navigator?,
    private val analyticsCollector: AnalyticsTracker,
    session: RealmWriter?
) : BasePresenter2(session), ProgressView.ProgressListener {

    /**
     * Created up front so disposeSubscriptions has a container to dispose even if onPause comes
     * before the first onResume2.
     */
    private var compositeSubscription = CompositeDisposable()

    private fun subscribeToState() {
        // A fresh container is needed on every resume because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        compositeSubscription = CompositeDisposable()
       compositeSubscription.apply {

           // combineLatest emits nothing until both streams have emitted once. After that, every
           // change on either stream pairs it with the other's latest value, e.g. hasItems=true
           // with expanded=false gives FabFlags(true, false).
           val combinedObservable: Flowable<FabFlags> = Flowables.combineLatest(
               fabController.hasItemsUpdates(),
               fabController.expandedUpdates()
           ) { hasItems: Boolean, expanded: Boolean -> FabFlags(hasItems, expanded) }

           // Results are moved to the main thread because they change view state.
           add(combinedObservable
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe {
                   setButtonStates(it.hasItems, it.expanded)
               }
           )
           // Badge counts are applied as they arrive. A tap on a menu with two or more items also
           // sets the badge to 0 directly.
           add(fabController.badgeCountUpdates().observeOn(AndroidSchedulers.mainThread())
               .subscribe {
                   globalFABView.setBadgeCount(it)
               })
        }

    }



    private fun disposeSubscriptions() {
        compositeSubscription.dispose()
    }

    override fun onPause() {
        disposeSubscriptions()
    }

    override fun onResume2() {
        globalFABView.setListener(this)
        subscribeToState()
    }

    override fun onFabClicked() {
        // The segmentation map is sent before the menu-size checks, so every tap is tracked, even
        // one on an empty menu.
        val segmentation = HashMap<String, String>()
        segmentation["item"] = MainTab.ADD_NEW.toString()
        segmentation["interface"] = "Phone"
        analyticsCollector.trackEventWithSegmentation("TabBarSelection",segmentation)

        if (fabController.menuItems.isEmpty()) {
            return
        }
        if (fabController.menuItems.size == 1) {
            handleMenuItem(fabController.menuItems[0] as FabMenuController.FabMenuItem)
            return
        }
        // With two or more entries, the badge count is reset to 0 and the controller itself is passed to
        // the navigator.
        globalFABView.setBadgeCount(0)
        fabController?.let {
            navigator?.navigate(it)
        }
    }

    /**
     * The view shows the expanded flag as its loading state and the has-items flag as FAB
     * visibility.
     */
    private fun setButtonStates(hasItems: Boolean, expanded: Boolean) {
        globalFABView.setFabVisible(hasItems)
        globalFABView.setLoading(expanded)
    }

    /**
     * Holds the latest pair of values emitted by the combined stream.
     */
    private class FabFlags(val hasItems: Boolean, val expanded: Boolean)

    private fun handleMenuItem(item: FabMenuItem) {
        /**
         * Parked data is fetched for every item type, including those whose branch ignores it.
         */
        val parkedData = fabController.invokeParkedInterceptor(dataParkingLot, item)
        when (item.type) {
            FabItemType.ITEM_ADD_ACCOUNT -> navigator?.navigate("NAVIGATE_ADD_ACCOUNT")

            FabItemType.ITEM_SEND_MONEY -> {
                sendFabAction(parkedData, PaymentDirection.Credit)
            }
            FabItemType.ITEM_REQUEST_MONEY -> navigator?.navigate("NAVIGATE_REQUEST_MONEY")

            FabItemType.ITEM_ADD_GROUP -> navigator?.navigate("NAVIGATE_ADD_GROUP")

            // Both group item types lead to the same route.
            FabItemType.ITEM_ADD_GROUP_WITH_SMALL_PLUS -> navigator?.navigate("NAVIGATE_ADD_GROUP")

            FabItemType.ITEM_ADD_BUDGET -> navigator?.navigate("NAVIGATE_ADD_NEW_BUDGET")

            FabItemType.ITEM_ADD_NEW_FINANCIAL_PLAN -> navigator?.navigate("NAVIGATE_ADD_NEW_FINANCIAL_PLAN")

            FabItemType.ITEM_ADD_OFFLINE_TRANSACTION -> {
                openOfflineTransaction(parkedData)
            }

            FabItemType.ITEM_CANCEL_CONTRACT -> navigator?.navigate("NAVIGATE_CANCEL_CONTRACT")

            FabItemType.ITEM_DIRECT_DEBIT -> {
                sendFabAction(parkedData, PaymentDirection.DirectDebit)
            }

            else -> {
            }
        }
    }

    // Prefills the payment from the parked transaction or account, otherwise opens the plain payment screen
    private fun sendFabAction(target: Any?, direction: de.veldadex.ui.model.PaymentViewModel.PaymentDirection) {
        // With no navigator, nothing happens.
        navigator?.let { currentNavigator ->
            val destination: Any = when {
                // A parked transaction gives a view model built with false as its argument. That
                // model is copied with "" as its first positional parameter, a DEFAULT start type
                // and the requested direction.
                target is Transaction2 ->
                    target.paymentViewModel(false).copy(
                        "",
                        startType = StartType.DEFAULT,
                        paymentDirection = direction)
                // A parked account keeps its own view model, with only the direction replaced.
                target is Account2 -> {
                    target.paymentViewModel.copy(paymentDirection = direction)
                }
                else -> {
                    // With no usable parked entity, the route string depends on the direction:
                    // Credit goes to send money and DirectDebit goes to direct debit. Any other
                    // direction throws.
                    when (direction) {
                        PaymentDirection.Credit -> "NAVIGATE_FAB_SEND_MONEY"
                        PaymentDirection.DirectDebit -> "NAVIGATE_FAB_DIRECT_DEBIT"
                        else -> {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }

            currentNavigator.navigate(destination)
        }
    }

    /**
     * Only a parked Account2 opens anything, and it is passed to the navigator as the destination.
     * Any other value is ignored.
     */
    private fun openOfflineTransaction(target: Any?) {
        if (target is Account2) {
            navigator?.navigate(target)
        }
    }

    /**
     * Returns false for every back press.
     */
    override fun onBackPressed3(): Boolean = false

}
