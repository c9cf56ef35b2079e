/*
 * Exposes the given settings only through a read-only view, not a copy.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Setting
import java.util.Collections

class SettingsResponse(kernelSettings: List<Setting>) {
  val kernelSettings: List<Setting> = Collections.unmodifiableList(kernelSettings)
}
