/*
 * Shows the transaction display settings screen. onViewCreated sets the title from localized
 * strings, finds the settings view in contentView, and builds the presenter from the injector,
 * FeatureGate, a Navigator, analytics and restored state. The presenter leaves the screen only by
 * sending NAVIGATE_CLOSE to that Navigator.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.presenter.TransactionDisplaySettingsPresenter
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.view.TransactionDisplaySettingsView
import de.veldadex.util.LocalizedStrings.DisplaySettingsStrings

class TransactionDisplaySettingsFragment : BaseScreen<TransactionDisplaySettingsPresenter>() {

    private val layoutId = R.layout.transaction_display_settings_screen

    /**
     * Handles only NAVIGATE_CLOSE, which replaces the current screen through the navigation host
     * when one is present. Any other string throws, and non-string transitions are ignored.
     */
    private inner class Navigator : app.navigation2.Navigator {
        override fun navigate(transition: Any?) {
            if (transition is String) {
                when (transition) {
                    "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                    else -> throw IllegalStateException("Unknown TransactionDisplaySettingsNavigator transition: $transition")
                }
            }
        }
    }

    override val layoutResId get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        title = DisplaySettingsStrings.transactionCellViewTitle()

        val injector = injector
        val settingsView = contentView.findViewById<TransactionDisplaySettingsView>(ViewIds.transaction_display_settings_view)
        val navigator = Navigator()
        val analyticsCollector = analyticsCollector
        // Passes any presenter state saved in the bundle to the new presenter.
        val presenterState = getPresenterState(savedInstanceState)

        presenter = TransactionDisplaySettingsPresenter(
                injector,
                FeatureGate,
                settingsView,
                navigator,
                analyticsCollector,
                presenterState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Opens this screen through NAVIGATOR without arguments.
         */
        fun openSettings(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, TransactionDisplaySettingsFragment::class.java)
        }
    }
}
