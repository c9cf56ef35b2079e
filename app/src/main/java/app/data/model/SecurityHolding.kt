/*
 * Realm record of one security position: its ISIN, market, quantity and several Money prices and
 * values, with profit, percent profit and price and buying dates exposed through ValueHolder. The
 * ValueHolder note and title are mapped onto the isin and market fields, so writing either one
 * updates those fields. asShareItem wraps the record in an anonymous SharesView2.ShareItem whose
 * getters read the fields on each call rather than copying them.
 */
package app.data.model

import app.banking.mapping.toBigDecimal
import app.util.formatAmount
import app.util.formattedAsDecimal
import de.veldadex.ui.view.SharesView2
import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class SecurityHolding(

    override var id: String = "",
    override var latitude: Double = DefaultValues.defaultAmount,
    override var longitude: Double = DefaultValues.defaultAmount,
    override var lastUpdated: Long = 0,
    var obstID: String = "",

    override var name: String = "",
    var isin: String = "",
    var market: String = "",

    override var value: Money? = null,
    override var originalValue: Money? = null,
    override var profit: Money? = null,
    override var percentProfit: RatioRecord? = null,
    override var priceDate: TimedValueRecord? = null,
    override var buyingDate: TimedValueRecord? = null,
    var quantity: RatioRecord? = null,
    var price: Money? = null,
    var originalPrice: Money? = null,
    var buyingPrice: Money? = null,


    ) : RealmObject(), ModelProxy, SpecialMetaInfo<SecurityHolding>, ValueHolder {

    override fun getModelClass(): Class<SecurityHolding> {
        return SecurityHolding::class.java
    }

    /**
     * The profit the fetch stores, as a number.
     */
    fun profitAmount() = profit?.toBigDecimal()?.toDouble() ?: 0.0

    // The fetch keeps the ISIN as note and the market as title.
    override var note: String get() = isin; set(value) { isin = value }
    override var title: String get() = market; set(value) { market = value }

    /**
     * This holding as the shares screen lists it: its ISIN, quantity and price below its name.
     */
    fun asShareItem(): SharesView2.ShareItem = object : SharesView2.ShareItem {
        override fun getIdentifier() = identifier
        override fun getName() = name
        // A missing quantity or price becomes an empty string while the separators stay, so a
        // holding with no price gives a subtitle ending in " × ".
        override fun getSubtitle() = isin + " · " + quantity?.toBigDecimal()?.formattedAsDecimal().orEmpty() +
            " × " + price?.let { it.toBigDecimal().formatAmount(it.currency) }.orEmpty()
        // A missing value is replaced by a new default Money, so the item never returns null here.
        override fun getValue() = value ?: Money()
        // Falls back to 0.0 when no profit is stored.
        override fun getProfit() = profitAmount()
        // Qualified with this@SecurityHolding so it reports the Realm validity of the record
        // itself rather than of this item.
        override fun isValid() = this@SecurityHolding.isValid
    }
}
