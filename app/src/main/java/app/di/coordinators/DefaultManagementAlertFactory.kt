/*
 * Wraps each ManagementAPIResult in a ManagementAPIError inside a ManagementAlert marked
 * unsecured. ManagementAlerts.dispatchAlerts therefore routes every alert from this factory to the
 * open queue, never the secure one.
 */
package app.di.coordinators

import de.veldadex.kernel.licensing.ManagementAPIResult
import app.di.coordinators.ManagementAlerts.ManagementAlert
import app.di.coordinators.ManagementAlerts.ManagementAlertFactory
import app.model.ManagementAPIError

class DefaultManagementAlertFactory: ManagementAlertFactory {

    override fun createAlert(response: ManagementAPIResult): ManagementAlert =
        buildAlert(response)

    private fun buildAlert(result: ManagementAPIResult) =
        ManagementAlert(
            managementAPIError = ManagementAPIError(result),
            shouldBeSecured = false
        )
}
