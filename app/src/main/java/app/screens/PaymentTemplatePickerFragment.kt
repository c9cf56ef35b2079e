/*
 * Shows payment templates for the user to pick from and hands the chosen one back to the screen
 * that opened this one. onViewCreated builds the presenter from the picker view, a stateless menu
 * controller and a TemplateSelectionListener. When a template is chosen, the presenter calls
 * navigate on that listener. The listener puts the transaction's identifier into a result Bundle
 * for the navigation host.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.presenter.PaymentTemplatePickerPresenter
import app.navigation2.Navigator
import app.data.model.Transaction2
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.PaymentTemplatePickerView
import de.veldadex.util.LocalizedStrings
import app.menu.BaseVoidMenuPresenter as StatelessMenuViewController

class PaymentTemplatePickerFragment : BaseScreen<PaymentTemplatePickerPresenter>() {

    companion object {
        /**
         * The screen takes no arguments, so only the navigation context is passed on.
         */
        fun launch(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, PaymentTemplatePickerFragment::class.java)
        }
    }

    override val layoutResId: Int
        get() = R.layout.payment_template_picker_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = LocalizedStrings.PaymentTemplatesStrings.instance.selectTemplateViewTitle()


        val paymentTemplatePickerView = requireView().findViewById<PaymentTemplatePickerView>(ViewIds.payment_template_picker_view)
        val navigationListener = TemplateSelectionListener()
        val menuPresenter = StatelessMenuViewController()
        // The same controller instance becomes menuHandler and is given to the presenter, so menu
        // handling and the presenter share one object.
        menuHandler = menuPresenter
        val analyticsCollector = analyticsCollector
        val presenterState = getPresenterState(savedInstanceState)
        val injector = injector

        presenter = PaymentTemplatePickerPresenter(paymentTemplatePickerView, navigationListener, menuPresenter, analyticsCollector, presenterState, injector)
    }

    private inner class TemplateSelectionListener : Navigator {

        override fun navigate(destinationContext: Any?) {
            // Anything other than a Transaction2 is ignored, as is a call made while no navigation
            // host is attached; in both cases no result is delivered.
            if (destinationContext is Transaction2) {
                val navigationHost = navigationHost
                if (navigationHost != null) {
                    val resultIntent = Bundle()
                    // Only the identifier is returned, under "SELECTED_TEMPLATE_ID", together with
                    // RESULT_OK.
                    resultIntent.putString("SELECTED_TEMPLATE_ID", destinationContext.identifier)
                    navigationHost.openCurrentForResult(Activity.RESULT_OK, resultIntent)
                }
            }
        }

    }

}
