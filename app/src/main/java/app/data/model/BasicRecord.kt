/*
 * Stores a Realm record whose ModelProxy position and update time sit in private fields, reachable
 * only through the overridden properties.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class BasicRecord(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var timestamp: Long = 0L
) : RealmObject(), ModelProxy, ModelClassProvider<BasicRecord> {

    override val modelClass: Class<BasicRecord> get() = BasicRecord::class.java
    /**
     * longitude is backed by balance and latitude by amount; both start at
     * DefaultValues.defaultDouble().
     */
    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    override var lastUpdated: Long get() = timestamp; set(v) { timestamp = v }
}
