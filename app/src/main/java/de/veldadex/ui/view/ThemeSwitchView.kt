/*
 * Display settings contract: callers set the current theme mode, and the listener receives
 * account, contract, partner and transaction display clicks, app icon clicks, and the chosen theme
 * together with a Context.
 */
package de.veldadex.ui.view

import android.content.Context
import de.veldadex.util.configuration.AppThemeManager

interface ThemeSwitchView : VisibleView {
    interface ThemeListener {
        fun onAccountDisplaySettingsClicked()
        fun onAppIconClicked()
        fun onContractsDisplaySettingsClicked()
        fun onPartnersDisplaySettingsClicked()
        fun onTransactionDisplaySettingsClicked()
        fun onThemeSelected(themeMode: AppThemeManager.ThemeMode, context: Context)
    }

    fun setThemeSwitch(themeMode: AppThemeManager.ThemeMode)

    fun setListener(listener: ThemeSwitchView.ThemeListener)

    }
