/*
 * Handles the display settings screen. Each row tap from the view becomes a navigate call with a
 * fixed route string. A theme choice is applied at once and saved to preferences. The presenter
 * keeps no state: resume shows the view and pause hides it.
 */
package app.presenter

import android.content.Context
import app.crypto.prefs.SecurePreferences
import app.navigation2.Navigator
import de.veldadex.ui.view.ThemeSwitchView
import de.veldadex.util.configuration.AppThemeManager

class DisplaySettingPresenter( displaySettingView: ThemeSwitchView, displaySettingsNavigator: Navigator, securePreferences: SecurePreferences)
    : BasePresenter2(), ThemeSwitchView.ThemeListener {

    private val view = displaySettingView
    private val navigator = displaySettingsNavigator
    private val securePreferences = securePreferences

    init {
        displaySettingView.setListener(this)
    }

    override fun onAccountDisplaySettingsClicked() {
        navigator.navigate("NAVIGATE_TO_OPEN_ACCOUNT_DISPLAY_SETTINGS")
    }

    override fun onContractsDisplaySettingsClicked() {
        navigator.navigate("NAVIGATE_TO_OPEN_CONTRACTS_SETTINGS")
    }

    override fun onPause() {
        view.hide()
    }

    override fun onResume2() {
        view.show2()
    }

    override fun onTransactionDisplaySettingsClicked() {
        navigator.navigate("NAVIGATE_TO_OPEN_TRANSACTION_DISPLAY_SETTINGS")
    }

    override fun onAppIconClicked() {
        navigator.navigate("NAVIGATE_TO_OPEN_APP_ICON_DISPLAY_SETTINGS")
    }

    override fun onPartnersDisplaySettingsClicked() {
        navigator.navigate("NAVIGATE_TO_OPEN_PARTNERS_DISPLAY_SETTINGS")
    }

    override fun onThemeSelected(darkModeType: AppThemeManager.ThemeMode, context: Context) {
        // Picking the mode that is already active does nothing, so the theme is neither applied
        // again nor written again.
        if (AppThemeManager.getAppTheme(context) != darkModeType) {
            view.setThemeSwitch(darkModeType)

            // Any mode other than these three still updates the switch and is saved, but it
            // applies no theme.
            when (darkModeType) {
                AppThemeManager.ThemeMode.SYSTEM -> AppThemeManager.applyFollowSystemMode()
                AppThemeManager.ThemeMode.NOT_NIGHT -> AppThemeManager.applyLightMode()
                AppThemeManager.ThemeMode.NIGHT -> AppThemeManager.applyDarkMode()
                else -> Unit
            }

            // The enum ordinal is what gets stored, so reordering the ThemeMode constants would
            // change what saved values mean.
            securePreferences.edit().putInt("APP_THEME", darkModeType.ordinal).apply()

        }
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    companion object {
    }
}
