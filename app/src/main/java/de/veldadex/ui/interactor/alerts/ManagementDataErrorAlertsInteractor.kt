/*
 * Merges the secure and open alert streams of the management alerts source into a single Flowable;
 * items interleave as emitted and an error from either stream ends it.
 */
package de.veldadex.ui.interactor.alerts

import app.di.coordinators.ManagementAlerts
import io.reactivex.Flowable

class ManagementDataErrorAlertsInteractor(
    private val managementDataErrorAlertQueue: ManagementAlerts
) {
    fun observeAlerts(): Flowable<ManagementAlerts.ManagementAlert> {
        return Flowable.merge<ManagementAlerts.ManagementAlert>(
            managementDataErrorAlertQueue.observeSecureAlerts(),
            managementDataErrorAlertQueue.observeOpenAlerts()
        )
    }
}
