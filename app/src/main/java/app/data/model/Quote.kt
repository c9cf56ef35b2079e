/*
 * A persisted quote with a string value, id, timestamp, quantity and amount; it adds no behaviour
 * beyond naming its own class for generic model code.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class Quote(
    override var id: String = "",
    var stringValue: String = "",
    var obstID: String = "",
    override var timestamp: Long = 0,
    override var quantity: Double = DefaultValues.defaultDouble(),
    override var amount: Double = DefaultValues.defaultDouble()
): RealmObject(), ModelProxy, RealmModel<Quote> {
    override val modelClass: Class<Quote> get() = Quote::class.java
}
