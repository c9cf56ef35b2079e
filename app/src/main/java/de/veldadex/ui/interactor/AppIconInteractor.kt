/*
 * Switches the launcher icon by turning off the icon recorded in secure preferences and turning on
 * the requested one, doing nothing when they already match.
 */
package de.veldadex.ui.interactor

import android.content.Context
import app.crypto.prefs.SecurePreferences
import de.veldadex.util.configuration.AppIconManager
import de.veldadex.util.configuration.AppIconManager.AppIconType

class AppIconInteractor : BaseInteractor() {

    /**
     * Changes the app icon if it differs from the one currently stored in [securePreferences].
     */
    fun changeAppIcon(context: Context, type: AppIconType, securePreferences: SecurePreferences) {
        val currentIconType = securePreferences.getOrDefault(
                "CURRENT_APP_ICON",
                AppIconType.NORMAL.value
        )
        if (currentIconType != type.value) {
            val oldIconType = AppIconType.fromValue(currentIconType)!!
            // The old icon is turned off before the new one is turned on. The stored key defaults
            // to NORMAL when nothing is saved yet.
            AppIconManager.setAppIcon(context, oldIconType, securePreferences, false)
            AppIconManager.setAppIcon(context, type, securePreferences, true)
        }
    }
}
