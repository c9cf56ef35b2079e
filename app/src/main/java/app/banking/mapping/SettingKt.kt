/*
 * Converts a stored setting into a kernel Setting whose key pairs the given kernel object ID with
 * the setting's raw key.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.Setting
import de.veldadex.kernel.banking.SettingsKey
import app.data.model.Setting2

fun Setting2.toKernelSetting(kernelObjectID: String): Setting {
    return Setting(
        SettingsKey(
            kernelObjectID,
            keyRawText
        ),
        isEnabledFlag,
        stringValueOrNull,
        amountOrZero,
    )
}
