package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * The value is kept as a mantissa and exponent pair, both defaulting to zero.
 */
open class RatioRecord(
    private var kernelObjectID: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var sortIndex: Long = 0,
    private var obstID: String = "",
    private var mantissa: Long = 0,
    private var exponent: Long = 0
) : RealmObject(), ModelProxy, ModelClassProvider<RatioRecord>, DecimalValue {
    override fun getText() = kernelObjectID
    override fun setText(text: String) {
        kernelObjectID = text
    }

    /**
     * Latitude goes to balance and longitude to amount, as in the other records.
     */
    override fun setLatitude(latitude: Double) {
        balance = latitude
    }

    /**
     * The timestamp setter stores into sortIndex.
     */
    override fun setLastUpdated(lastUpdated: Long) {
        sortIndex = lastUpdated
    }

    override fun setLongitude(longitude: Double) {
        amount = longitude
    }

    /**
     * The mantissa and exponent are stored unchanged.
     */
    override fun setMantissa(mantissa: Long) {
        this.mantissa = mantissa
    }

    override fun setExponent(exponent: Long) {
        this.exponent = exponent
    }

    override fun getModelClass(): Class<RatioRecord> = RatioRecord::class.java

    override fun getMantissa(): Long = mantissa
    override fun getExponent(): Long = exponent
}
