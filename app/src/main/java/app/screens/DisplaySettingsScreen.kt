/*
 * Shows the appearance settings and routes the presenter's navigation strings to the matching
 * settings screens. Dependencies are injected in onCreate. onViewCreated then builds the presenter
 * with the settings view, a navigator, and secure preferences on the screen's context.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.DisplaySettingsView
import de.veldadex.util.LocalizedStrings.GeneralStrings
import app.crypto.prefs.SecurePreferences
import app.navigation2.Navigator
import app.presenter.DisplaySettingPresenter

class DisplaySettingsScreen : BaseScreen<DisplaySettingPresenter>() {

    companion object Launcher {
        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, DisplaySettingsScreen::class.java)
        }
    }

    private val layoutId = R.layout.activity_display_settings

    override val layoutResId: Int get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, so it has already happened by the time onViewCreated builds
        // the presenter.
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        title = GeneralStrings.settingsAppearanceTitle()

        // context!! throws if the screen has no context when the view is created.
        presenter = DisplaySettingPresenter(
            displaySettingView = contentView.findViewById<DisplaySettingsView>(ViewIds.display_settings_view),
            displaySettingsNavigator = DisplaySettingsNavigator(),
            securePreferences = SecurePreferences(context!!)
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class DisplaySettingsNavigator : Navigator {
        /**
         * Each known string opens its settings screen with a replace navigation context, and
         * NAVIGATE_CLOSE hands off to replaceCurrent. A target that is not a String fails the cast
         * with ClassCastException, and an unknown string throws IllegalStateException naming it.
         */
        override fun navigate(target: Any?) {
            when (target as String) {
                "NAVIGATE_TO_OPEN_TRANSACTION_DISPLAY_SETTINGS" ->
                    TransactionDisplaySettingsFragment.openSettings(NavigationContexts().ReplaceNavigation())
                "NAVIGATE_TO_OPEN_CONTRACTS_SETTINGS" ->
                    ContractsDisplaySettingsFragment.open(NavigationContexts().ReplaceNavigation())
                "NAVIGATE_TO_OPEN_ACCOUNT_DISPLAY_SETTINGS" ->
                    AccountDisplaySettingsFragment.open(NavigationContexts().ReplaceNavigation())
                "NAVIGATE_TO_OPEN_APP_ICON_DISPLAY_SETTINGS" ->
                    AppIconSettingsFragment.open(NavigationContexts().ReplaceNavigation())
                "NAVIGATE_TO_OPEN_PARTNERS_DISPLAY_SETTINGS" ->
                        PartnersDisplaySettingsScreen.launch(NavigationContexts().ReplaceNavigation())
                "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                else -> throw IllegalStateException("Unknown DisplaySettingsNavigator transition: $target")
            }
        }
    }
}
