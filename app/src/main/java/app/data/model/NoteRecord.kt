/*
 * A Realm-stored record carrying an obstID, with its ModelProxy position and update time held in
 * private fields.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Unlike most records in this package, it implements no ModelClassProvider and so exposes no
 * modelClass.
 */
open class NoteRecord(
    override var id: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var timestamp: Long = 0L,
    var obstID: String = ""
) : RealmObject(), ModelProxy {

    override var longitude: Double get() = balance; set(v) { balance = v }
    override var latitude: Double get() = amount; set(v) { amount = v }
    override var lastUpdated: Long get() = timestamp; set(v) { timestamp = v }
}
