/*
 * Realm record for a dated value that stores a kernel id, two doubles, a sort index, obstID, a
 * date and an active flag. The ModelProxy update methods fill the private numeric columns.
 * updateActive and the withTime property both read or write the same active column.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject
import java.util.Date

open class TimedValueRecord(
    private var kernelObjectID: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var sortIndex: Long = 0,
    private var obstID: String = "",
    private var date: Date = Date(),
    private var active: Boolean = true
) : RealmObject(), ModelProxy, ModelClassProvider<TimedValueRecord> {
    override val identifier: String get() = kernelObjectID
    override fun setText(text: String) {
        kernelObjectID = text
    }

    override fun updateLatitude(latitude: Double) {
        balance = latitude
    }

    override fun updateLastUpdated(lastUpdated: Long) {
        sortIndex = lastUpdated
    }

    override fun updateLongitude(longitude: Double) {
        amount = longitude
    }

    /**
     * Writes the column that withTime exposes. It defaults to true, so a new record reports a time
     * of day.
     */
    fun updateActive(isActive: Boolean) {
        active = isActive
    }

    /**
     * date defaults to the construction time through Date(), so it is never null.
     */
    fun setDate(date: Date) {
        this.date = date
    }

    override val modelClass: Class<TimedValueRecord> get() = TimedValueRecord::class.java

    // Whether the date carries a time of day, kept in active.
    var withTime: Boolean get() = active; set(value) { active = value }
}
