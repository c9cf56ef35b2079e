/*
 * Shows the settings for one bank login, identified by the string id that open puts into the
 * bundle. onViewCreated reads that id and builds a SettingsLoginPresenter for the content view. It
 * also adds a LoginHeaderPresenter for the header view, with both presenters using the same id.
 * NavigationListener turns an Account2 or BankLogin from the presenter into its settings or
 * credentials screen and handles the close command.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.veldelix.LoginHeaderPresenter
import app.data.model.Account2
import app.data.model.BankLogin
import app.presenter.SettingsLoginPresenter
import app.util.argument
import de.veldadex.ui.interactor.login.LoginSyncInteractor
import de.veldadex.ui.view.SettingsLoginView
import de.veldadex.ui.view.settings.SettingsLoginHeaderView

class SettingsLoginFragment : BaseScreen<SettingsLoginPresenter>() {

  override val layoutResId: Int get() {
    return R.layout.settings_login_screen
  }

  /**
   * Nullable argument read from the key that open writes. The !! uses below throw if the screen is
   * opened without it.
   */
  val host by argument<String>("LOGIN_ID_EXTRAS")

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Application.component.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHomeAsUpEnabled(true)

    // arguments
    val loginId = host!!

    // view elements
    val headerView = (view.findViewById(ViewIds.login_id_view) as SettingsLoginHeaderView)
    val content = (view.findViewById(ViewIds.settings_login_view) as SettingsLoginView)
    // use cases
    val loginSyncUseCase = LoginSyncInteractor()

    // navigation
    val navigator = NavigationListener()

    val loadingIndicatorManager = blockingScreenLoadingIndicatorManager

    // presenter set up
    presenter = SettingsLoginPresenter(loginId,
        content,
        loginSyncUseCase,
        loadingIndicatorManager,
        navigator,
        injector)

    // refreshHandler!! throws if no refresh handler is available when the view is created.
    addChildPresenter(LoginHeaderPresenter(host!!, headerView, refreshHandler!!, injector))
  }

  private inner class NavigationListener : Navigator {

    override fun navigate(navigationModel: Any?) {
      when (navigationModel) {
        is Account2 -> AccountSettingsFragment.open(NavigationContexts().ReplaceNavigation(), navigationModel.identifier)
        is BankLogin -> ChangeLoginCredentialsFragment.ChangeLoginCredentialsNavigator.open(NavigationContexts().ReplaceNavigation(), navigationModel.identifier)
        is String -> when (navigationModel) {
          "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
          else -> throw IllegalStateException("Unknown navigation request for SettingsLoginScree")
        }
      }
    }
  }

  companion object {
    fun open(navigationContext: NavigationContext, loginId: String) {
      val bundle = Bundle()
      bundle.putString("LOGIN_ID_EXTRAS", loginId)
      BaseScreen.navigateTo(navigationContext, SettingsLoginFragment::class.java, bundle)
    }
  }

}
