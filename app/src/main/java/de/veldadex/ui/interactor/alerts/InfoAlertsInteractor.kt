/*
 * Exposes the injected alert queue's stream of info alerts, handed back unchanged.
 */
package de.veldadex.ui.interactor.alerts

import app.di.presenters.AlertQueue
import io.reactivex.Flowable

class InfoAlertsInteractor(
    private val infoAlertQueue: AlertQueue
) {

    fun observeAlerts(): Flowable<AlertQueue.InfoAlert> {
        return infoAlertQueue.alerts
    }
}
