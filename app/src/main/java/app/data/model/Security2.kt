/*
 * Defines a Realm-stored security record whose created and modified default to
 * DefaultValues.timestamp() when constructed, and whose modelClass hands its own class token to
 * ModelClassProvider callers.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Realm needs to create instances.
 */
open class Security2(
    override var id: String = "",
    var created: Double = DefaultValues.timestamp(),
    var modified: Double = DefaultValues.timestamp(),
    var version: Long = 0,
    var obstID: String = "",
    var name: String = "",
    var isin: String = "",
    var market: String = "",
    var issuer: Money? = null,
    var broker: Money? = null,
    var exchange: Money? = null,
    var group: RatioRecord? = null,
    var priceHistory: TimedValueRecord? = null,
    var referenceData: TimedValueRecord? = null
) : RealmObject(),
    ModelProxy,
    ModelClassProvider<Security2> {

    /**
     * Class token required by ModelClassProvider.
     */
    override val modelClass: Class<Security2> get() = Security2::class.java
}
