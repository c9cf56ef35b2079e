/*
 * Builds the add-account screen: open stores the caller's origin in the argument bundle, and
 * onCreate injects the wallet interactor. onViewCreated then wires the view, a done-menu
 * controller, a navigator and saved state into an AddAccountPresenter. The presenter reports
 * navigation requests back through NavigationListener, which turns a Login, a promoted-banks model
 * or a string command into the next screen. Injection in onCreate must run before onViewCreated,
 * because the presenter is handed the lateinit interactor.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.menu.DoneMenuController
import app.navigation2.Navigator
import app.presenter.AddAccountPresenter
import app.util.argumentOrDefault
import de.veldadex.kernel.banking.Login
import de.veldadex.ui.interactor.WalletInteractor
import de.veldadex.ui.view.AddAccountView
import de.veldadex.util.LocalizedStrings
import app.model.PromotedBanksNavigationModel
import java.io.Serializable
import javax.inject.Inject

class AddAccountFragment : BaseScreen<AddAccountPresenter>() {

  @Inject
  lateinit var getWalletModelUseCase: WalletInteractor

  override val layoutResId: Int get() {
    return R.layout.add_account_screen
  }

  override val menuResId: Int get() {
    return R.menu.menu_add_account
  }

  /**
   * Read from the same key that open writes. When the bundle lacks it, HOME is used, so only an
   * explicit ONBOARDING origin changes where the done action leads.
   */
  val host by argumentOrDefault("WALLET_ACTIVITY_ORIGIN_EXTRA", AddAccountOrigin.HOME)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Application.component.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHomeAsUpEnabled(false)
    title = LocalizedStrings.AddAccountStrings.viewTitle()
    // Set before the presenter is built, because the setup below casts this same field back to
    // DoneMenuController to pass it to the presenter.
    menuHandler = DoneMenuController()

    // view elements
    val addAccountEntry = (view.findViewById(ViewIds.add_account_view) as AddAccountView)

    // parent presenters
    val dataParkingLot = dataParkingLot

    // navigation
    val navigator = NavigationListener()
    val doneMenuPresenter = menuHandler as DoneMenuController

    // saved state
    val savedState = getPresenterState(savedInstanceState)

    // presenter set up
    presenter = AddAccountPresenter(addAccountEntry,
        navigator,
        doneMenuPresenter,
        getWalletModelUseCase,
        dataParkingLot,
        sharedPreferences,
        injector,
        savedState)
  }

  inner class NavigationListener : Navigator {

    override fun navigate(navigationModel: Any?) {
      // Typed models are checked first, and the two known strings are matched by equality. Any
      // other value is cast to String and passed to ConnectBankFragment.start, so it must be a
      // non-null string or the cast throws.
      when (navigationModel) {
        is Login -> ConnectBankFragment.start(NavigationContexts().ReplaceNavigation(), navigationModel.bankID, navigationModel.databaseID)
        is PromotedBanksNavigationModel -> AddBankScreen.launch(NavigationContexts().ReplaceNavigation(), navigationModel.promotedBanksGroupParkingTicket, navigationModel.searchQuery)
        "NAVIGATE_CREATE_CASH_ACCOUNT" -> AddCashAccountScreen.showAddCashAccount(NavigationContexts().ReplaceNavigation())
        "NAVIGATE_DONE" ->
          if (host == AddAccountOrigin.ONBOARDING) {
            // With the ONBOARDING origin, done opens the home screen through history navigation.
            // Every other origin replaces the current entry through the host, and nothing happens
            // when no host is attached.
            HomeFragment.open(NavigationContexts().HistoryNavigation())
          } else {
            navigationHost?.replaceCurrent()
          }
        else -> ConnectBankFragment.start(NavigationContexts().ReplaceNavigation(), navigationModel as String)
      }
    }
  }

  /**
   * Serializable so that open can store it with putSerializable and argumentOrDefault can read it
   * back.
   */
  enum class AddAccountOrigin : Serializable {
    HOME, SETTINGS, ONBOARDING
  }

  companion object {
    fun open(navigationContext: NavigationContext, addAccountOrigin: AddAccountOrigin) {
      val bundle = Bundle()
      bundle.putSerializable("WALLET_ACTIVITY_ORIGIN_EXTRA", addAccountOrigin)
      BaseScreen.navigateTo(navigationContext, AddAccountFragment::class.java, bundle)
    }
  }

}
