package de.veldadex.ui.view

import de.veldadex.ui.model.DisplaySettings

/**
 * The transaction display settings screen as TransactionDisplaySettingsPresenter drives it;
 * TransactionDisplaySettingsView implements it.
 */
interface BrandingView {

    fun setListener(listener: BrandingListener)
    fun setOmitBranding(omitBranding: Boolean)
    fun hide()

    /** The three corners of a transaction cell whose element can be chosen. */
    enum class BrandingPosition {
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    interface BrandingListener {
        fun onBrandingVisibilityChanged(value: Boolean)
        fun setBrandingImage(location: DisplaySettings.SettingLocation, dataType: DisplaySettings.SettingCategoryType)
        fun getBrandingImage(location: DisplaySettings.SettingLocation): DisplaySettings.SettingCategoryType
    }
}
