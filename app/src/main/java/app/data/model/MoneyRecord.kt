package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject
import java.util.Date

open class MoneyRecord(
    override var id: String = "",
    var sequence: Long = 0L,
    private var amountValue: Double = DefaultValues.defaultDouble(),
    var originalAmount: Double = DefaultValues.defaultDouble(),
    override var mantissa: Long = 0L,
    override var exponent: Long = 0L,
    override var currency: String = "",
    var obstID: String = "",
    var customKey: String = "",
    var flagged: Boolean = false,
    var date: Date = Date(),
    var importedAt: Long = 0L,
    var sortOrder: Long = 0L,
    var sourcePriority: Long = 0L,
    var customKeyLocalized: Boolean = false
) : RealmObject(), ModelProxy, ModelClassProvider<MoneyRecord>, MonetaryRecord, KernelDecimalValue {

    override val modelClass: Class<MoneyRecord> get() = MoneyRecord::class.java

    // The names that the balance code and its queries use: the balance type's raw value is kept in
    // sortOrder, the key of a custom balance in customKey.
    var typeRaw: Long get() = sortOrder; set(value) { sortOrder = value }
    val balanceKey: String get() = customKey

    override fun currency() = currency
    /**
     * Here longitude is the public originalAmount and latitude the private amountValue, unlike the
     * balance and amount pair used by the other records.
     */
    override var longitude: Double get() = originalAmount; set(v) { originalAmount = v }
    override var latitude: Double get() = amountValue; set(v) { amountValue = v }
    /**
     * lastUpdated aliases sequence, so writing either changes both.
     */
    override var lastUpdated: Long get() = sequence; set(v) { sequence = v }
}
