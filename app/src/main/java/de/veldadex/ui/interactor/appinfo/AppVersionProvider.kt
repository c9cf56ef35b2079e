/*
 * Reads the installed package's version name from the package manager on every access, falling
 * back to an empty string when the package lookup fails.
 */
package de.veldadex.ui.interactor.appinfo

import android.content.Context
import android.content.pm.PackageManager

class AppVersionProvider(private val context: Context) {

    val versionName: String
        get() {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
}
