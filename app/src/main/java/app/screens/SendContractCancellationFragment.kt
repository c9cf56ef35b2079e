/*
 * Runs the screen for sending a contract cancellation. open serializes a CancellationRequest into
 * the bundle, and onViewCreated reads it back, falling back to a default built request. It hands
 * that request, along with use cases, handlers, the form and confirm views, a void menu presenter
 * and a Play Services flag, to SendContractCancellationPresenter. Billing preferences are
 * initialized in onViewCreated and again in each onStart, but only when Google Play Services is
 * available. Navigation requests return through NavigationListener, which reopens the current
 * entry, shows a PDF, or closes toward the financial plans screen.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.di.core.FeatureFlags
import app.menu.BaseVoidMenuPresenter
import app.model.FieldValueResolver
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.presenter.SendContractCancellationPresenter
import app.util.argumentOrDefault
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.view.SendContractCancellationConfirmView
import de.veldadex.ui.view.SendContractCancellationView

class SendContractCancellationFragment : BaseScreen<SendContractCancellationPresenter>() {

  override val layoutResId: Int get() {
    return R.layout.send_contract_cancellation_screen
  }

  override val menuResId: Int get() {
    return R.menu.menu_send_contract_cancellation
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Initializes only when a context is attached and Play Services report available. A null
    // context skips it.
    if(context?.isGooglePlayServicesAvailable() == true) {
      FeatureFlags.billingPreferences.initialize()
    }
    // view elements
    val sendContractCancellationView =
        view.findViewById(ViewIds.send_contract_cancellation_view) as SendContractCancellationView

    val sendContractCancellationConfirmView =
        view.findViewById(ViewIds.send_contract_cancellation_confirm_view) as SendContractCancellationConfirmView

    // arguments
    val navigationModel by argumentOrDefault("NAVIGATION_MODEL_EXTRA_KEY",
        CancellationRequest.Builder().build())

    // parent presenters
    val contractCancellationUseCase = CancelContractUseCase()
    val dataParkingLot = dataParkingLot
    val licenseHandler = licenseHandler
    // refreshHandler must already be set when the view is created; the !! throws otherwise.
    val refreshHandler = refreshHandler!!

    // navigation
    val navigator = NavigationListener()

    // saved state
    val savedState = getPresenterState(savedInstanceState)

    // create child presenters
    val menuHandler = BaseVoidMenuPresenter()
    // Registered as a child presenter and also passed to the main presenter below, so both share
    // one menu instance.
    addChildPresenter(menuHandler)

    val fieldValueResolver = FieldValueResolver()
    val openUrlPipe = openUrlPipe
    val loadingIndicatorManager = blockingScreenLoadingIndicatorManager
    // This is the opposite null handling from the billing check: a missing context counts as Play
    // Services available. For example, context == null gives true here, while the check above
    // skips initialization.
    val isPlayServicesAvailable = context == null || context!!.isGooglePlayServicesAvailable()

    // presenter set up
    presenter = SendContractCancellationPresenter(dataParkingLot,
        contractCancellationUseCase,
        licenseHandler,
        refreshHandler,
        sendContractCancellationView,
        sendContractCancellationConfirmView,
        navigationModel,
        navigator,
        savedState,
        menuHandler,
        fieldValueResolver,
        openUrlPipe,
        loadingIndicatorManager,
        sendContractCancellationView.context,
        isPlayServicesAvailable,
        injector)

  }

  override fun onStart() {
    super.onStart()
    // On first display this runs after the same call in onViewCreated, so initialize is called
    // twice then, and again on each later start.
    if(context?.isGooglePlayServicesAvailable() == true) {
      FeatureFlags.billingPreferences.initialize()
    }
  }

  private inner class NavigationListener : Navigator {

    override fun navigate(navigationModel: Any?) {
      when (navigationModel) {
        is AccountAliasInfo -> {
          navigationHost?.openCurrent()
        }
        is OpenPdfFileNavigationModel -> {
          // activity!! throws if the fragment is detached when the PDF request arrives.
          val context = this@SendContractCancellationFragment.activity!!
          this@SendContractCancellationFragment.startActivity(
              PdfViewerActivity.createIntent(context, navigationModel))
        }
        is String -> if (navigationModel == "NAVIGATE_CLOSE") {
          // Close first reopens the current entry, then opens the financial plans screen through
          // history navigation. Other strings are ignored.
          navigationHost?.openCurrent()
          FinancialPlansFragment.open(NavigationContexts().HistoryNavigation(), false, false)
        }
      }
    }
  }

  companion object {
    fun open(navigationContext: NavigationContext, cancelContractNavigationModel: CancellationRequest) {
      val bundle = Bundle()
      bundle.putSerializable("NAVIGATION_MODEL_EXTRA_KEY", cancelContractNavigationModel)
      BaseScreen.navigateTo(navigationContext, SendContractCancellationFragment::class.java, bundle)
    }
  }

}
