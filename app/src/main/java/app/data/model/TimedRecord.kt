/*
 * A Realm-stored record with a start and an end time, whose ModelProxy position lives in private
 * fields.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class TimedRecord(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    var start: Long = 0L,
    var end: Long = 0L
) : RealmObject(), ModelProxy, ModelClassProvider<TimedRecord> {

    override val modelClass: Class<TimedRecord> get() = TimedRecord::class.java
    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    /**
     * lastUpdated is end itself, so setting it moves the end of the span and leaves start
     * unchanged.
     */
    override var lastUpdated: Long get() = end; set(v) { end = v }
}
