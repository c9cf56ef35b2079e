/*
 * Shows the account display settings screen. After injection in onCreate, onViewCreated sets the
 * title and up button and builds an AccountDisplaySettingsPresenter around the inflated settings
 * view, the FeatureGate object and an inner navigator. The presenter reports transitions through
 * that navigator, which handles only the close request.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import app.presenter.AccountDisplaySettingsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.view.AccountDisplaySettingsView
import de.veldadex.util.LocalizedStrings

class AccountDisplaySettingsFragment : BaseScreen<AccountDisplaySettingsPresenter>() {
    private val layoutId = R.layout.account_display_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = LocalizedStrings.DisplaySettingsStrings.accountCellViewTitle()
        val hasNoUpAction = true
        setHomeAsUpEnabled(hasNoUpAction)
        // The presenter is rebuilt each time the view is created, so it holds the settings view
        // found in the current contentView rather than one from an earlier view.
        presenter = AccountDisplaySettingsPresenter(
            injector,
            contentView.findViewById<AccountDisplaySettingsView>(ViewIds.account_display_settings_view),
            FeatureGate,
            AccountDisplaySettingsNavigator()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val layoutResId: Int get() = layoutId

    companion object {

        fun open(navigationContext: NavigationContext) {
            BaseScreen.NAVIGATOR.navigate(navigationContext, AccountDisplaySettingsFragment::class.java)
        }
    }

    private inner class AccountDisplaySettingsNavigator : Navigator {
        override fun navigate(navigationModel: Any?) {
            // Navigation models that are not strings are ignored. An unrecognised string throws,
            // so any new presenter transition must be added to this when before the presenter
            // sends it.
            if (navigationModel is String) {
                when (navigationModel) {
                    "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                    else -> throw IllegalStateException("Unknown AccountDisplaySettingsNavigator transition: $navigationModel")
                }
            }
        }
    }
}
