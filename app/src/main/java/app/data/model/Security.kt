package app.data.model

import de.veldadex.ui.view.SharesView2
import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Open with a default for every property, as Realm's Kotlin support needs a subclassable,
 * no-argument constructor.
 */
open class Security(
    override var id: String = "",
    override var quantity: Double = DefaultValues.defaultDouble(),
    override var amount: Double = DefaultValues.defaultDouble(),
    override var timestamp: Long = 0,
    var obstID: String = "",
    override var name: String = "",
    override var isin: String = "",
    var market: String = "",
    override var value: Money? = null,
    override var filters: Money? = null,
    override var prices: Money? = null,
    override var logins: RatioRecord? = null,
    override var tags: TimedValueRecord? = null,
    override var settings: TimedValueRecord? = null,
    var categories: Money? = null,
    var secondRatio: RatioRecord? = null,
    var groups: RatioRecord? = null
): RealmObject(), ModelProxy, RealmModel<Security>, ValueHolder, SharesView2.ShareItem {
    override val modelClass: Class<Security> get() = Security::class.java
    /**
     * Share views read the stored quantity as is, with no conversion.
     */
    override val quantityValue: Double get() = quantity
}
