package de.veldadex.ui.model

import app.data.model.Named
import java.io.Serializable
import java.util.Date

data class PaymentPartnerViewModel(
    val bicRequired: Boolean = false,
    val id: String = "",
    val ownerName: String = "",
    val accountName: String = "",
    val iban: String = "",
    val bic: String = "",
    val logo: String = "",
    val bankAliasName: String = "",
    val bankCardColor: Int = 0,
    val mandateReference: String = "",
    val mandateReferenceDate: Date? = null
) : Serializable, Named {
    /**
     * As Named, a partner is identified by its IBAN and labelled by ownerName, not accountName.
     */
    override val code: String
        get() = iban
    override val name: String
        get() = ownerName

    /**
     * The names the payment mapper and the saved transaction's tags read: title is the partner's
     * name, iconUri the BIC, mandateId and date the direct debit mandate.
     */
    val title: String
        get() = ownerName
    val iconUri: String
        get() = bic
    val mandateId: String
        get() = mandateReference
    val date: Date?
        get() = mandateReferenceDate
}
