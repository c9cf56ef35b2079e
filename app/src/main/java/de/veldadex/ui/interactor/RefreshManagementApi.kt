package de.veldadex.ui.interactor

import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult

// Operation for ManagementApiOperationRunner.runOperation that refreshes the management API
object RefreshManagementApi : (ManagementAPI) -> ManagementAPIResult {
  /**
   * The result goes back to the runner; nothing is caught here.
   */
  override fun invoke(managementAPI: ManagementAPI): ManagementAPIResult {
    return managementAPI.refresh()
  }
}
