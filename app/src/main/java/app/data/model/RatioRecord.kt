/*
 * Realm record holding a kernel id, two doubles, a sort index and obstID, plus a decimal kept in
 * public mantissa and exponent columns. The ModelProxy update methods fill the private columns,
 * and identifier is the only reader of them.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

open class RatioRecord(
    private var kernelObjectID: String = "",
    private var amount: Double = DefaultValues.defaultDouble(),
    private var balance: Double = DefaultValues.defaultDouble(),
    private var sortIndex: Long = 0,
    private var obstID: String = "",
    override var mantissa: Long = 0,
    override var exponent: Long = 0
) : RealmObject(), ModelProxy, ModelClassProvider<RatioRecord>, DecimalValue {
    override val identifier: String get() = kernelObjectID
    override fun setText(text: String) {
        kernelObjectID = text
    }

    /**
     * latitude is stored in balance, and longitude is stored in amount below.
     */
    override fun updateLatitude(latitude: Double) {
        balance = latitude
    }

    override fun updateLastUpdated(lastUpdated: Long) {
        sortIndex = lastUpdated
    }

    override fun updateLongitude(longitude: Double) {
        amount = longitude
    }

    override val modelClass: Class<RatioRecord> get() = RatioRecord::class.java
}
