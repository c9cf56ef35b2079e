/*
 * A persisted security that holds identifiers, money amounts, ratios and dates, exposes them
 * through the value-holder interface, and adapts itself into the shares screen's list item. The
 * note and title properties read and write the ISIN and market fields directly, so writing either
 * one changes the stored field.
 */
package app.data.model

import de.veldadex.ui.view.SharesView2
import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class Security(
    override var id: String = "",
    override var quantity: Double = DefaultValues.defaultDouble(),
    override var amount: Double = DefaultValues.defaultDouble(),
    override var timestamp: Long = 0,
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
    var parValue: Money? = null,
    var price: RatioRecord? = null,
    var buyingPrice: RatioRecord? = null
): RealmObject(), ModelProxy, RealmModel<Security>, ValueHolder {
    override val modelClass: Class<Security> get() = Security::class.java
    val quantityValue: Double get() = quantity

    // The fetch keeps the ISIN as note and the market as title.
    override var note: String get() = isin; set(value) { isin = value }
    override var title: String get() = market; set(value) { market = value }

    /**
     * This security as the shares screen lists it: its ISIN below its name, its profit as a number.
     */
    fun asShareItem(): SharesView2.ShareItem = object : SharesView2.ShareItem {
        override fun getIdentifier() = identifier
        override fun getName() = name
        override fun getSubtitle() = isin
        // A missing value is shown as a new Money instead of null.
        override fun getValue() = value ?: Money()
        // Rebuilds profit as mantissa times ten to the exponent, since BigDecimal's scale is the
        // negated exponent: mantissa 1234 with exponent -2 gives scale 2, so 12.34. A missing
        // profit shows as 0.0.
        override fun getProfit() = profit?.let { java.math.BigDecimal(it.mantissa.toBigInteger(), -it.exponent.toInt()).toDouble() } ?: 0.0
        // The label makes the item report the Realm object's validity, not a member of the
        // anonymous item.
        override fun isValid() = this@Security.isValid
    }
}
