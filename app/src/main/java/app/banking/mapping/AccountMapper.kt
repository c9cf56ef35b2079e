package app.banking.mapping

import app.data.model.Account2
import app.data.model.BankLogin
import app.util.bankName
import de.veldadex.kernel.banking.Account
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.LoginWithAccounts

/**
 * Converts an [Account2] to a Kernel [Account].
 */
fun Account2.kernelAccount(): Account =
    Account(
        this.kernelObjectID,
        this.bankLogin?.kernelObjectID ?: "",
        this.accountHash,
        ArrayList(this.identifications.kernelAccountIdentifications()),
        this.productName,
        this.ownerName,
        this.currency,
        this.aliasName,
        this.isActive,
        ArrayList(this.readings.map { it.kind })
    )

/**
 * Converts a Kernel [Account] to an [Account2].
 *
 * Properties the Kernel [Account] does not carry keep the defaults of [Account2].
 */
fun Account.sitAccount(): Account2 =
    Account2(
        kernelObjectID = this.kernelObjectID,
        aliasName = this.proposedAliasName,
        currency = this.currency,
        productName = this.productName,
        ownerName = this.ownerName,
        isActive = this.active,
        accountHash = this.accountHash
    )

/**
 * Groups the accounts that have a bank login by that login and maps each group to a
 * [LoginWithAccounts].
 */
fun List<Account2>.kernelLoginsWithAccounts(): List<LoginWithAccounts> =
    this
        .filter { it.bankLogin != null }
        .groupBy { it.bankLogin!! }
        .map { (bankLogin, loginAccounts) ->
            LoginWithAccounts(
                bankLogin.toKernelLogin(),
                ArrayList(loginAccounts.map { it.kernelAccount() })
            )
        }

/**
 * The kernel's Login of a bank login: its kernel id, its database id, its bank and that bank's name.
 */
fun BankLogin.toKernelLogin(): Login = Login(kernelObjectID, id, bankID, bankName)

/**
 * A new bank login from the kernel's Login: its database id, its kernel id, its bank, and the
 * bank's name as alias.
 */
fun Login.toBankLogin(): BankLogin = BankLogin(id = databaseID, kernelObjectID = kernelObjectID, bankID = bankID, aliasName = bankName)

/**
 * The mapping above as a member, for callers that name it on AccountMapper.
 */
object AccountMapper {
    fun toKernelAccount(account: Account2): Account = account.kernelAccount()
    fun toSitAccount(account: Account): Account2 = account.sitAccount()
    fun toKernelLoginsWithAccounts(accounts: List<Account2>): List<LoginWithAccounts> = accounts.kernelLoginsWithAccounts()
}
