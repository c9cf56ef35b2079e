/*
 * Drives a floating action button menu. On each resume it fills the view from the menu
 * controller's items, icons, labels and extra texts, opens the menu, and mirrors the controller's
 * enabled flag onto the FAB icon until the next pause. A tapped item is mapped by its type to a
 * navigation target. Send money, direct debit and offline transactions also depend on the object
 * that the controller's parked interceptor returns for the parking store. onPause only disposes
 * the icon subscription and onResume2 recreates it, so the two calls must alternate.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.Transaction2
import app.format.token.ParkingTicketStore
import app.menu.FabMenuController
import app.navigation2.Navigator
import app.util.paymentViewModel
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.model.PaymentViewModel.PaymentDirection
import de.veldadex.ui.view.NavigationView
import de.veldadex.ui.view.NavigationView.NavigationListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FabMenuPresenter(
    payedFeatureRestrictiosUseCase: FeatureGate,
    globalFABMenuView: NavigationView,
    fabNavigator: Navigator,
    dataParkingLot: ParkingTicketStore,
    fabController: FabMenuController,
    realmWriterSession: RealmWriter?
) :
    PresenterBase(realmWriterSession), NavigationListener {

    private val view: NavigationView = globalFABMenuView
    private val navigator: Navigator = fabNavigator
    private val dataParkingLot: ParkingTicketStore = dataParkingLot
    private val fabController: FabMenuController = fabController
    /**
     * When set, the next resume skips a single toggleMenu call and clears the flag.
     */
    private var skipNextUpdate: Boolean = false
    /**
     * Replaced with a new instance on each subscribe, because a disposed CompositeDisposable
     * disposes anything added to it afterwards.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    companion object {

    }

    init {
        view.setListener(this)
        // The offset is set once from the controller's enabled flag at construction time. Later
        // changes to that flag update only the icon.
        view.setNavigationViewOffsetActive(fabController.isEnabled)
    }

    private fun navigateCancelContract() {
        navigator.navigate("NAVIGATE_FAB_CANCEL_CONTRACT")
    }

    private fun navigateAddAccount() {
        navigator.navigate("NAVIGATE_FAB_ADD_ACCOUNT")
    }

    private fun navigateNewBudget() {
        navigator.navigate("NAVIGATE_FAB_NEW_BUDGET")
    }

    private fun navigateNewFinancialPlan() {
        navigator.navigate("NAVIGATE_FAB_NEW_FINANCIAL_PLAN")
    }

    private fun navigateAddGroup() {
        navigator.navigate("NAVIGATE_FAB_ADD_GROUP")
    }

    private fun navigateRequestMoney() {
        navigator.navigate("NAVIGATE_FAB_REQUEST_MONEY")
    }

    private fun subscribeToFabIcon() {
        disposables = CompositeDisposable()
        disposables.add(
            fabController.enabledSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isEnabled ->
                    view.setFabIcon(isEnabled)
                })
    }

    private fun unsubscribeFabIcon() {
        disposables.dispose()
    }

    override fun onFabClicked() {
        view.toggleMenu()
    }

    override fun onBackPressed3(): Boolean {
        // Back always toggles the menu and consumes the press, whether the menu was open or
        // closed.
        view.toggleMenu()
        return true
    }

    override fun onPause() {
        this.unsubscribeFabIcon()
    }

    override fun onResume2() {
        // The count, icons, labels and extra texts are re-read on every resume, so controller
        // changes made while paused show up.
        view.setNumberOfItems(fabController.menuItems.size)
        view.setItemIcons(fabController.menuIcons)
        view.setItemStrings(fabController.menuLabels)
        view.setItemAdditionals(fabController.additionalTexts)

        // Opens the menu on each resume unless skipNextUpdate was set, in which case the flag is
        // consumed once.
        if (!skipNextUpdate) {
            view.toggleMenu()
        } else {
            skipNextUpdate = false
        }

        this.subscribeToFabIcon()
    }

    override fun onItemSelected(position: Int) {
        // Positions are 1-based and position 0 is ignored. A tap at position 1 reads menuItems[0].
        if (fabController.menuItems.size >= (position - 1) && position != 0) {
            val item = fabController.menuItems[position - 1] as FabMenuController.FabMenuItem
            val type = item.type
            // The interceptor is called for every item type before dispatch, but its result is
            // used only by the offline transaction, send money and direct debit branches.
            val lockedTicket = fabController.invokeParkedInterceptor(dataParkingLot, item)

            when (type) {
                FabMenuController.FabItemType.ITEM_ADD_ACCOUNT -> {
                    navigateAddAccount()
                }

                FabMenuController.FabItemType.ITEM_ADD_GROUP, FabMenuController.FabItemType.ITEM_ADD_GROUP_WITH_SMALL_PLUS-> {
                    navigateAddGroup()
                }

                FabMenuController.FabItemType.ITEM_ADD_NEW_FINANCIAL_PLAN -> {
                    navigateNewFinancialPlan()
                }

                FabMenuController.FabItemType.ITEM_ADD_BUDGET -> {
                    navigateNewBudget()
                }

                FabMenuController.FabItemType.ITEM_ADD_OFFLINE_TRANSACTION -> {
                    navigateOfflineTransaction(lockedTicket)
                }

                FabMenuController.FabItemType.ITEM_REQUEST_MONEY -> {
                    navigateRequestMoney()
                }

                FabMenuController.FabItemType.ITEM_CANCEL_CONTRACT -> {
                    navigateCancelContract()
                }

                FabMenuController.FabItemType.ITEM_SEND_MONEY -> {
                    navigateWithTransaction(
                        lockedTicket,
                        PaymentDirection.Credit
                    )
                }

                FabMenuController.FabItemType.ITEM_DIRECT_DEBIT -> {
                    navigateWithTransaction(
                        lockedTicket,
                        PaymentDirection.DirectDebit
                    )
                }

                else -> Unit
            }
        }
    }

    override fun onNavigationClosed() {
        navigator.navigate("NAVIGATE_CLOSE_FAB_MENU")
    }

    private fun navigateWithTransaction(anObj: Any?, direction: PaymentDirection) {
        // A Transaction2 becomes a payment model with the new direction, an empty account id and
        // the default start type. An Account2 keeps its own model and only changes direction. Any
        // other value, including null, falls back to a plain route chosen by direction.
        navigator.navigate(when (anObj) {
            is Transaction2 -> anObj.paymentViewModel(false).copy(
                paymentDirection = direction,
                selectedAccountId = "",
                startType = PaymentViewModel.StartType.DEFAULT
            )
            is Account2 -> anObj.paymentViewModel.copy(paymentDirection = direction)
            else -> when(direction) {
                PaymentDirection.Credit -> "NAVIGATE_FAB_SEND_MONEY"
                PaymentDirection.DirectDebit -> "NAVIGATE_FAB_DIRECT_DEBIT"
            }
        })
    }

    private fun navigateOfflineTransaction(lockedTicket: Any?) {
        // Navigation happens only when the ticket is an Account2; for any other value the tap does
        // nothing.
        if (lockedTicket is Account2) {
            navigator.navigate(lockedTicket)
        }
    }
}
