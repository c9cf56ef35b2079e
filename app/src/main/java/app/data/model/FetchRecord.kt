/*
 * Defines a Realm-stored fetch entry that maps its ModelProxy position and update time onto
 * private fields and keeps its own sync data beside them.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject
import java.util.Date

open class FetchRecord(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var timestamp: Long = 0L,
    var obstID: String = "",
    var fetchType: String = "",
    var syncTime: Long = 0L,
    var date: Date = Date(),
    var string: String = ""
) : RealmObject(), ModelProxy, ModelClassProvider<FetchRecord> {

    override val modelClass: Class<FetchRecord> get() = FetchRecord::class.java
    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    /**
     * lastUpdated uses the private timestamp and is separate from syncTime; date defaults to the
     * moment the object is constructed.
     */
    override var lastUpdated: Long get() = timestamp; set(v) { timestamp = v }
}
