package app.banking.mapping

import app.data.model.AccountIdentification2
import de.veldadex.kernel.banking.AccountIdentification

/**
 * The kernel's accountID is filled from identification.
 */
fun AccountIdentification2.kernelAccountIdentification(): AccountIdentification =
        AccountIdentification(
                this.identification,
                this.type
        )


/**
 * Reverses kernelAccountIdentification: accountID goes back into identification.
 */
fun AccountIdentification.sitAccountIdentification() = AccountIdentification2(
                type = this.type,
                identification = this.accountID
)


fun List<AccountIdentification2>.kernelAccountIdentifications() =
        this.map { it.kernelAccountIdentification() }

/**
 * The mappings above as members, for callers that name them on AccountIdentificationMappers.
 */
object AccountIdentificationMappers {
    fun toAppAccountIdentification(identification: AccountIdentification): AccountIdentification2 = identification.sitAccountIdentification()
    fun toKernelAccountIdentification(identification: AccountIdentification2): AccountIdentification = identification.kernelAccountIdentification()
}
