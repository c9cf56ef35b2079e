/*
 * Realm model for an observation at a latitude and longitude, linked to an obstacle id, with a
 * device, text content, a creation time and a sync time. The init block copies the constructor
 * arguments into the mutable fields. id and lastUpdated are aliases for observationId and
 * syncTime.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject
import java.util.Date

open class ObservationRecord(
    id: String = "",
    latitude: Double = DefaultValues.defaultCoordinate(),
    longitude: Double = DefaultValues.defaultCoordinate(),
    obstID: String = "",
    syncTime: Long = 0,
    device: String = "",
    content: String = "",
    createdAt: Double = Date().time.toDouble()
) : RealmObject(),
    SpecialMetaInfo<ObservationRecord>,
    ModelProxy {
    var observationId: String = ""
    /**
     * Reads and writes observationId, so both names share one stored value.
     */
    override var id: String get() = observationId; set(value) { observationId = value }
    override var latitude: Double = 0.0
    override var longitude: Double = 0.0
    var obstacleId: String = ""
    var createdAt = 0.0

    var syncTime: Long = 0
    override var lastUpdated: Long get() = syncTime; set(value) { syncTime = value }
    var device: String = ""

    var content: String = ""

    override fun getModelClass(): Class<ObservationRecord> {
        return ObservationRecord::class.java
    }

    /**
     * Runs after the field initializers above, so the arguments replace their defaults; obstID is
     * stored in obstacleId.
     */
    init {
        this.observationId = id
        this.latitude = latitude
        this.longitude = longitude
        this.obstacleId = obstID
        this.syncTime = syncTime
        this.device = device
        this.content = content
        this.createdAt = createdAt
    }
}
