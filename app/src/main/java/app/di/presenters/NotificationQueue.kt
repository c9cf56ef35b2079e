/*
 * Passes NotificationInfo items from postNotification into a shared PersistentQueue and exposes
 * that queue's updates as the notifications Flowable.
 */
package app.di.presenters

import com.norvonor.veldadex.android.R
import de.veldadex.util.queue.PersistentQueue
import io.reactivex.Flowable

class NotificationQueue(private val flowableQueue: PersistentQueue<NotificationInfo>) {

    enum class NotificationTopic {
        Budget
    }

    /**
     * Only topic is required, so NotificationInfo(Budget) gets id 0, an empty title and message,
     * and the logo_only drawable as its icon.
     */
    data class NotificationInfo(
        val topic: NotificationTopic,
        val notificationId :Int = 0,
        val title: String = "",
        val message: String = "",
        val iconResource: Int = R.drawable.logo_only,
        val notificationData :Any? = null
    )

    val notifications: Flowable<NotificationInfo>
        get() = flowableQueue.updates

    fun postNotification(info : NotificationInfo) {
        flowableQueue.enqueue(info)
    }
}
