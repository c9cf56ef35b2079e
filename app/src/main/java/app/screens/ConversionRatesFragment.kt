/*
 * Shows currency conversion rates. The screen takes no arguments, and onViewCreated builds a
 * ConversionRatesPresenter from the view, a navigator, the blocking loading indicator,
 * dataParkingLot and saved state. Navigation requests from the presenter arrive as strings, which
 * NavigationListener queues as URL requests.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.injection.factories.UrlRequestQueue
import app.presenter.ConversionRatesPresenter
import de.veldadex.ui.view.ConversionRatesView
import de.veldadex.util.LocalizedStrings

class ConversionRatesFragment : BaseScreen<ConversionRatesPresenter>() {

  override val layoutResId: Int get() {
    return R.layout.conversion_rates_screen
  }

  /**
   * Only calls super: nothing here is field-injected, so no component injection is needed.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHomeAsUpEnabled(true)
    title = LocalizedStrings.CurrencyConversionStrings.conversionRatesTitle()

    // view elements
    val conversionRatesView = (view.findViewById(ViewIds.conversion_rates_view) as ConversionRatesView)

    // navigation
    val navigator = NavigationListener()

    // saved state
    val savedState = getPresenterState(savedInstanceState)

    val loadingIndicatorManager = blockingScreenLoadingIndicatorManager

    // presenter set up
    presenter = ConversionRatesPresenter(conversionRatesView,
        navigator,
        loadingIndicatorManager,
        dataParkingLot,
        savedState)
  }

  private inner class NavigationListener : Navigator {

    override fun navigate(navigationModel: Any?) {
      // Every String is treated as a URL and queued on openUrlPipe with the conversion-rates
      // title. Models of any other type are ignored.
      when (navigationModel) {
        is String -> {
          openUrlPipe.addSimpleUrlRequest(UrlRequestQueue.SimpleUrlRequest(navigationModel,
              LocalizedStrings.CurrencyConversionStrings.conversionRatesTitle()))
        }
      }
    }
  }

  companion object {
    fun open(navigationContext: NavigationContext) {
      BaseScreen.navigateTo(navigationContext, ConversionRatesFragment::class.java)
    }
  }

}
