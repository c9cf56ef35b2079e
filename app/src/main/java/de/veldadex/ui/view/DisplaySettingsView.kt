/*
 * Builds a display-settings screen of navigation rows plus a three-way theme choice, and forwards
 * every tap to a ThemeListener. Init sets the row and section labels and shows the app-icon row
 * only when the licence handler reports the APPICON feature as visible. It also starts the theme
 * check marks from the theme AppThemeManager reports for this context. Picking a theme only calls
 * the listener with the chosen mode, so the check marks stay on the old mode until setThemeSwitch
 * is called with the new one. Until setListener is called, taps do nothing.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.licensing.LicenseHolder
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.licensing.Feature
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppThemeManager

class DisplaySettingsView(context: Context, attributeSet: AttributeSet): FrameLayout(context, attributeSet),
    ThemeSwitchView {
    /**
     * Null until setListener. Every click handler reads it at tap time through ?., so taps made
     * before then are dropped.
     */
    private var listener: ThemeSwitchView.ThemeListener? = null
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
        this.inflater.inflate(R.layout.display_settings_view, this, true)
        this.findViewById<TextView>(ViewIds.display_settings_view_account_text).text = LocalizedStrings.DisplaySettingsStrings.accountCellViewTitle()
        this.findViewById<TextView>(ViewIds.display_settings_view_transaction_text).text = LocalizedStrings.DisplaySettingsStrings.transactionCellViewTitle()
        // The contracts and app-icon rows get click handlers below, but no text is set for them
        // here.
        this.findViewById<TextView>(ViewIds.display_settings_view_partners_text).text = LocalizedStrings.DisplaySettingsStrings.partnersCellViewTitle()
        this.findViewById<RelativeLayout>(ViewIds.display_settings_view_account_layout).setOnClickListener() { listener?.onAccountDisplaySettingsClicked() }
        this.findViewById<RelativeLayout>(ViewIds.display_settings_view_transaction_layout).setOnClickListener() { listener?.onTransactionDisplaySettingsClicked() }
        this.findViewById<RelativeLayout>(ViewIds.display_settings_view_contracts_layout).setOnClickListener() { listener?.onContractsDisplaySettingsClicked() }
        this.findViewById<RelativeLayout>(ViewIds.display_settings_view_app_icon_layout).setOnClickListener() { listener?.onAppIconClicked() }
        this.findViewById<RelativeLayout>(ViewIds.display_settings_view_partners_layout).setOnClickListener() { listener?.onPartnersDisplaySettingsClicked() }

        // Only the row's visibility depends on the licence; its click handler above is registered
        // either way.
        val enableAppIcon = LicenseHolder.licenseHandler.isFeatureVisible(Feature.APPICON)
        setVisible(this.findViewById(ViewIds.display_settings_view_app_icon_layout), enableAppIcon)

        this.findViewById<TextView>(ViewIds.display_settings_view_theme_title).text = LocalizedStrings.DisplaySettingsStrings.themeSectionTitle()
        // Unlike the other labels, the three theme titles come from Android string resources
        // rather than LocalizedStrings.
        this.findViewById<TextView>(ViewIds.display_settings_view_theme_system_title).text = resources.getString(R.string.Preferences_UserInterfaceStyle_System_Title)
        this.findViewById<TextView>(ViewIds.display_settings_view_theme_light_title).text = resources.getString(R.string.Preferences_UserInterfaceStyle_Light_Title)
        this.findViewById<TextView>(ViewIds.display_settings_view_theme_dark_title).text = resources.getString(R.string.Preferences_UserInterfaceStyle_Dark_Title)

        // Each row passes its fixed mode and this view's context; for example, tapping the dark
        // row sends NIGHT.
        findViewById<RelativeLayout>(ViewIds.display_settings_view_theme_system_layout).setOnClickListener { _ -> listener?.onThemeSelected(AppThemeManager.ThemeMode.SYSTEM, context) }
        findViewById<RelativeLayout>(ViewIds.display_settings_view_theme_light_layout).setOnClickListener { _ -> listener?.onThemeSelected(AppThemeManager.ThemeMode.NOT_NIGHT, context) }
        findViewById<RelativeLayout>(ViewIds.display_settings_view_theme_dark_layout).setOnClickListener { _ -> listener?.onThemeSelected(AppThemeManager.ThemeMode.NIGHT, context) }
        setThemeSwitch(AppThemeManager.getAppTheme(context))
    }

    /**
     * Shows the one check icon matching the mode and hides the other two. Every branch sets all
     * three icons, so the result does not depend on the previous state.
     */
    override fun setThemeSwitch(darkModeType: AppThemeManager.ThemeMode) {
        when (darkModeType) {
            AppThemeManager.ThemeMode.SYSTEM -> {
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_system_icon), true)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_light_icon), false)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_dark_icon), false)
            }
            AppThemeManager.ThemeMode.NOT_NIGHT -> {
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_system_icon), false)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_light_icon), true)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_dark_icon), false)
            }
            AppThemeManager.ThemeMode.NIGHT -> {
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_system_icon), false)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_light_icon), false)
                setVisible(findViewById<ImageView>(ViewIds.display_settings_view_theme_dark_icon), true)
            }
        }
    }

    /**
     * Both show and hide are empty, so calling them does not change this view's visibility.
     */
    override fun show() { }

    override fun setListener(listener: ThemeSwitchView.ThemeListener) {
        this.listener = listener
    }

    override fun hide() { }
}
