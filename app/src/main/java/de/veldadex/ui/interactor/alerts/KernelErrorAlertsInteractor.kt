/*
 * Combines the error alert handler's two alert streams into one Flowable, so subscribers receive
 * alerts from both as they arrive.
 */
package de.veldadex.ui.interactor.alerts

import app.alerts.ErrorAlertHandler
import io.reactivex.Flowable

class KernelErrorAlertsInteractor(
    private val kernelErrorAlertQueue: ErrorAlertHandler
) {

    fun observeAlerts(): Flowable<ErrorAlertHandler.Alert> {
        // Merge interleaves items in arrival order and fails as soon as either source errors.
        return Flowable.merge<ErrorAlertHandler.Alert>(
            kernelErrorAlertQueue.alertsWhenUnlocked(),
            kernelErrorAlertQueue.unsecuredAlerts()
        )
    }
}
