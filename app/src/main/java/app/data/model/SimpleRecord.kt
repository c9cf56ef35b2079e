/*
 * A minimal Realm-stored ModelProxy whose position and update time are private fields, reached
 * only through the overrides.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class SimpleRecord(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var timestamp: Long = 0L
) : RealmObject(), ModelProxy {

    /**
     * longitude maps to balance and latitude to amount, the same mapping BasicRecord uses.
     */
    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    override var lastUpdated: Long get() = timestamp; set(v) { timestamp = v }
}
