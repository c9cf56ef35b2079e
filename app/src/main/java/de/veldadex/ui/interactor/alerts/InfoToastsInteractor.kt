/*
 * Hands callers the toast stream obtained from the injected toast queue, passed through unchanged.
 */
package de.veldadex.ui.interactor.alerts

import app.di.presenters.ToastQueue
import io.reactivex.Flowable

class InfoToastsInteractor(
    private val infoToastQueue: ToastQueue
) {

    fun observeToasts(): Flowable<ToastQueue.InfoToast> {
        return infoToastQueue.getToasts()
    }
}
