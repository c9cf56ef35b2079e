/*
 * Turns a stored bank login into kernel login credentials.
 */
package app.banking.mapping

import app.data.model.BankLogin
import de.veldadex.kernel.banking.LoginCredentials
import de.veldadex.kernel.banking.Secret
import de.veldadex.kernel.banking.SecretType

/**
 * A null password becomes an empty string, and each security question entry becomes a
 * SECURITYQUESTION Secret with its key and value.
 */
fun BankLogin.kernelLoginCredentials(): LoginCredentials =
        LoginCredentials(
                this.bankId,
                this.loginId,
                this.secondaryLoginId,
                this.password ?: "",
                ArrayList(this.securityQuestions.map { Secret(it.key, it.value, SecretType.SECURITYQUESTION) })
        )
