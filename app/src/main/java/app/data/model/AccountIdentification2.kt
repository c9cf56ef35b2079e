package app.data.model

import de.veldadex.util.DefaultValues
import io.realm.RealmObject

/**
 * Identification entity stored in Realm database.
 *
 * Holds an identification value of an [Account2], such as its IBAN or BIC.
 *
 * @property identification The identification value.
 * @property type Type of identification (e.g., "IBAN", "BIC").
 */
open class AccountIdentification2(
    override var id: String = "",
    override var amount: Double = DefaultValues.defaultDouble(),
    override var amountValue: Double = DefaultValues.defaultDouble(),
    override var timestamp: Long = 0L,
    var identification: String = "",
    var obstID: String = "",
    var type: String = ""
) : RealmObject(), ModelProxy, TypedModel<AccountIdentification2> {

    /**
     * Account2 reads code and bic by matching type exactly against "IBAN" and "BIC" and takes only
     * the first match, so later duplicates of a type are ignored.
     */
    override val modelClass: Class<AccountIdentification2>
        get() = AccountIdentification2::class.java
}
