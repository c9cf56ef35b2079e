/*
 * Wraps toast requests into InfoToast items, enqueues them on a shared PersistentQueue, and
 * exposes that queue's updates through getToasts.
 */
package app.di.presenters

import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.queue.PersistentQueue
import io.reactivex.Flowable

class ToastQueue(private val toastsQueue: PersistentQueue<InfoToast>) {

    /**
     * Both fields are nullable: showInfoType fills only infoType and leaves text null, while
     * showToast enqueues the caller's object unchanged.
     */
    data class InfoToast(
        val infoType : ToastView.MessageType? = null,
        val text : String? = null
    )

    fun getToasts(): Flowable<InfoToast> = toastsQueue.updates

    fun showInfoType(infoType: ToastView.MessageType) = postInfoType(infoType)

    fun showToast(InfoToast: InfoToast) = postToast(InfoToast)

    private fun postInfoType(infoType: ToastView.MessageType) {
        toastsQueue.enqueue(InfoToast(infoType = infoType))
    }

    private fun postToast(toast: InfoToast) {
        toastsQueue.enqueue(toast)
    }

}
