/*
 * Realm record of one alert. It keeps location and update time for the shared model interfaces,
 * plus the message, amount, group, device, read and acknowledged flags, and an expiry time.
 */
package app.data.model

import io.realm.RealmObject

open class AlertMessage(

    override var id: String = "",
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var lastUpdated: Long = 0,
    var message: String = "",
    var amount: Double = 0.0,
    var group: String = "",
    var deviceID: String = "",
    var isRead: Boolean = false,
    var isAcknowledged: Boolean = false,
    var expiresAt: Long = 0L,

    ) : RealmObject(), ModelProxy, SpecialMetaInfo<AlertMessage> {

    /**
     * Gives SpecialMetaInfo the concrete Realm class.
     */
    override fun getModelClass(): Class<AlertMessage> {
        return AlertMessage::class.java
    }

}
