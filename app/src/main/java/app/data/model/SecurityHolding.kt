package app.data.model

import de.veldadex.ui.view.SharesView2
import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Each value field is nullable, and null means the value is absent. All parameters have defaults,
 * so Realm gets its no-argument constructor.
 */
open class SecurityHolding(

    override var id: String = "",
    override var latitude: Double = DefaultValues.defaultAmount,
    override var longitude: Double = DefaultValues.defaultAmount,
    override var lastUpdated: Long = 0,
    var obstID: String = "",

    override var name: String = "",
    override var isin: String = "",
    override var market: String = "",

    override var value: Money? = null,
    override var quaternaryValue: Money? = null,
    override var fifthValue: Money? = null,
    override var primaryValue: RatioRecord? = null,
    override var tertiaryValue: TimedValueRecord? = null,
    override var secondaryValue: TimedValueRecord? = null,
    var dividendInfo: RatioRecord? = null,
    var purchaseValue: Money? = null,
    var bookValue: Money? = null,
    var marketValue: Money? = null,


    ) : RealmObject(), ModelProxy, SpecialMetaInfo<SecurityHolding>, ValueProxy, SharesView2.ShareItem {

    override fun getModelClass(): Class<SecurityHolding> {
        return SecurityHolding::class.java
    }

    /**
     * Profit is read from the latitude field, so a write to latitude changes the reported profit.
     */
    override fun getProfit() = latitude
}
