package de.veldadex.util.configuration

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.crypto.prefs.SecurePreferences

/**
 *
 * Changes Apps look
 *
 */
object AppThemeManager {
    /**
     * The mode is stored by ordinal under "APP_THEME", so reordering these constants changes what
     * already saved values mean.
     */
    enum class ThemeMode {
        NOT_NIGHT,
        NIGHT,
        SYSTEM
    }

    /**
     * Returns the theme mode stored in the preferences, [ThemeMode.SYSTEM] by default.
     */
    fun getAppTheme(context: Context): ThemeMode {
        val answer = SecurePreferences(context).getInt("APP_THEME", ThemeMode.SYSTEM.ordinal)
        return if (answer == ThemeMode.SYSTEM.ordinal) {
            ThemeMode.SYSTEM
        } else if (answer == ThemeMode.NOT_NIGHT.ordinal) {
            ThemeMode.NOT_NIGHT
        } else if (answer == ThemeMode.NIGHT.ordinal) {
            ThemeMode.NIGHT
        } else {
            // Any stored integer outside the known ordinals falls back to SYSTEM.
            ThemeMode.SYSTEM
        }
    }

    /**
     *
     * Changes to the light mode of the system
     *
     *
     */
    fun applyLightMode() {

        // setDefaultNightMode applies to every activity of the process, not just the calling one.
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     *
     * Changes to the mode of the system
     *
     *
     */
    fun applyFollowSystemMode() {
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     *
     * Changes to the night  mode of the system
     *
     *
     */
    fun applyDarkMode() {
        AppCompatDelegate.setDefaultNightMode(
             AppCompatDelegate.MODE_NIGHT_YES)
    }
}
