package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Account attribute entity stored in Realm database.
 *
 * @property key Attribute key.
 * @property baselineName Name of the baseline.
 * @property value Binary value of the attribute.
 * @property url Associated URL.
 */
open class AccountAttribute(
    override var id: String = "",
    override var amount: Double = DefaultValues.defaultDouble(),
    override var amountValue: Double = DefaultValues.defaultDouble(),
    override var timestamp: Long = 0L,
    var baselineTimeValue: Long = 0L,
    var key: String = "",
    var baselineName: String = "",
    var value: ByteArray = byteArrayOf(),
    var url: String = "",
    var enabledFlag: Boolean = false,
    var visibleFlag: Boolean = false
) : RealmObject(), ModelProxy, TypedModel<AccountAttribute> {

    /**
     * Reports this entity's own class for TypedModel. value defaults to an empty byte array, not
     * null, so an unset attribute value reads as zero bytes.
     */
    override val modelClass: Class<AccountAttribute>
        get() = AccountAttribute::class.java
}
