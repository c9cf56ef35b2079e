package de.veldadex.util.configuration

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.crypto.prefs.SecurePreferences
import com.norvonor.veldadex.android.R

/**
 *
 * Manages the app icon switching.
 *
 */
object AppIconManager {

    /**
     *
     * This enum class holds the different type of app icon
     *
     *  @param value type of icon
     *  @param activeResource value for active state
     *  @param inactiveResource value for inactive state
     */

    enum class AppIconType(
        val value: String,
        val activeResource: Int,
        val inactiveResource: Int
    ) {
        /**
         * The value is both the string stored in the preferences and the suffix of the launcher
         * alias. For example, "dark" gives "com.norvonor.veldadex.android.dark", so changing a
         * value affects both.
         */
        NORMAL("normal", R.drawable.ic_app_classic_active, R.drawable.ic_app_classic_inactive),
        DARK("dark", R.drawable.ic_app_dark_active, R.drawable.ic_app_dark_inactive),
        VETERAN("veteran", R.drawable.ic_app_veteran_active, R.drawable.ic_app_veteran_inactive),
        AMBASSADOR(
            "ambassador",
            R.drawable.ic_app_ambassador_active,
            R.drawable.ic_app_ambassador_inactive
        ),
        CONTOURBLUE(
            "contourblue",
            R.drawable.ic_app_contourblue_active,
            R.drawable.ic_app_contourblue_inactive
        ),
        CONTOURBLACK(
            "contourblack",
            R.drawable.ic_app_contourblack_active,
            R.drawable.ic_app_contourblack_inactive
        ),
        /**
         * The constant name and its value differ. fromValue matches only on the value
         * "contourwhite".
         */
        COUNTERWHITE(
            "contourwhite",
            R.drawable.ic_app_contourwhite_active,
            R.drawable.ic_app_contourwhite_inactive
        );

        companion object {
            /**
             * The lookup is keyed by value, so values must stay unique. An unknown string gives
             * null.
             */
            private val map = AppIconType.values().associateBy(AppIconType::value)

            /**
             * Returns the app icon type enum from string value
             *
             * @param value The string value
             * @return the [AppIconType]
             */
            fun fromValue(value: String) = map[value]
        }
    }

    /**
     * Change Apps look.
     *
     * @param context is the context of activity instance.
     * @param type new new App Icon
     * @param securePreferences securePrefs of the application
     * @return true if change was successful otherwise false.
     */
    @SuppressLint("ApplySharedPref")
    fun setAppIcon(
        context: Context,
        type: AppIconType,
        securePreferences: SecurePreferences,
        setDefault: Boolean
    ): Boolean {
        try {
            // Passing setDefault enables the alias for this type; otherwise it is disabled.
            // DONT_KILL_APP keeps the running process alive during the switch.
            context.packageManager.setComponentEnabledSetting(
                ComponentName(
                    "com.norvonor.veldadex.android",
                    buildComponentName(type)
                ),
                if (setDefault) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )

            // Only an enabled icon is recorded. commit() writes synchronously, which is the reason
            // for the lint suppression.
            if (setDefault) securePreferences.edit().putString("CURRENT_APP_ICON", type.value).commit()

            return true
        } catch (exception: Exception) {
            // Any exception, such as a component that is not declared, reports false. When
            // setComponentEnabledSetting throws, the preference is left unchanged.
            return false
        }
    }

    /**
     * Returns a component name for the alias launcher activities.
     *
     * @param type the [AppIconType] of the icon
     * @return the name of the component
     */
    private fun buildComponentName(type: AppIconType): String =
        "com.norvonor.veldadex.android.${type.value}"
}
