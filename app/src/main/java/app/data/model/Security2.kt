package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Realm model for one security. It is open with defaults everywhere so Realm can instantiate it
 * without arguments.
 */
open class Security2(
    override var id: String = "",
    override var created: Double = DefaultValues.timestamp(),
    override var modified: Double = DefaultValues.timestamp(),
    override var version: Long = 0,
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
    TypedModel<Security2> {

    /**
     * Class token required by TypedModel.
     */
    override fun getType(): Class<Security2> = Security2::class.java
}
