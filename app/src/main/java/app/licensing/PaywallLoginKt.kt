package app.licensing

import app.data.model.BankLogin
import app.util.bankName
import app.util.licenseAccount
import de.veldadex.kernel.licensing.Login

/**
 * The licensing kernel's Login of a bank login, with its accounts, as the paywall model's setup counts them.
 */
fun BankLogin.toPaywallLogin(): Login =
    Login(kernelObjectID, bankID, bankName, aliasName, ArrayList(accounts.map { it.licenseAccount }))
