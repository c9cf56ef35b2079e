package app.banking.mapping

import app.data.model.RealmAccountIdentification
import de.veldadex.kernel.banking.AccountIdentification

/**
 * The kernel's accountID is filled from identificationValue.
 */
fun RealmAccountIdentification.kernelAccountIdentification(): AccountIdentification =
        AccountIdentification(
                this.identificationValue,
                this.type
        )


/**
 * Reverses kernelAccountIdentification: accountID goes back into identificationValue.
 */
fun AccountIdentification.sitAccountIdentification() = RealmAccountIdentification(
                type = this.type,
                identificationValue = this.accountID
)


fun List<RealmAccountIdentification>.kernelAccountIdentifications() =
        this.map { it.kernelAccountIdentification() }
