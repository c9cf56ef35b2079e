/*
 * Builds the title and message strings for banking kernel error alerts, each returned as a Single.
 * The message is the error's own message text. The title is the error's own title if it has one.
 * Otherwise it is an account or login name looked up through repositories built from the current
 * repository provider, and each lookup waits for the first loaded record. When no provider, id or
 * record can be used, the title falls back to an unknown-account, unknown-login or unknown-error
 * string resource.
 */
package app.presenter.alert

import android.content.res.Resources
import app.account.offline.findByPrimaryKey
import app.alerts.ErrorAlertHandler
import app.backup.RealmWriter as RepositoryProvider
import app.data.model.Account2
import app.data.model.BankLogin
import app.data.model.byKernelObjectId
import app.util.accountRepository
import app.util.loginRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Supplies the text for CrashReportAlertPresenter; resources is used only for the fallback
 * strings.
 */
class BankingErrorTextProvider(private val resources: Resources,
                               bankingKernelProvider: RepositoryProvider?)
    : CrashReportAlertPresenter.KernelErrorTextProvider {

    /**
     * A var so setRepositoryProvider can swap it; each lookup reads the current value, and a null
     * value makes the load helpers return null so callers use their fallback strings.
     */
    private var bankingKernelProvider = bankingKernelProvider

    //region Filters
    private object AccountLoadedFilter : Predicate<Account2> {
        /**
         * Used with filter plus firstOrError so the Single emits the first record that reports
         * isLoaded and skips earlier emissions that are not loaded yet.
         */
        override fun test(account: Account2): Boolean {
            return account.isLoaded
        }
    }

    private object SitAccountLoadedFilter: Predicate<Account2> {
        override fun test(sitAccount: Account2): Boolean {
            return sitAccount.isLoaded
        }
    }

    private object LoginLoadedFilter : Predicate<BankLogin> {
        override fun test(login: BankLogin): Boolean {
            return login.isLoaded
        }
    }
    //endregion

    fun setRepositoryProvider(repositoryProvider: RepositoryProvider?) {
        this.bankingKernelProvider = repositoryProvider
    }

    /**
     * Title order: the error's title, then the account name if an account id is set, then the
     * login name if a login id is set, else unknown_kernel_error. Example: title "" and account id
     * "A1" goes to resolveAccountName. bankingKernelError must be non-null or the !! throws.
     */
    override fun getTitle(alert: ErrorAlertHandler.Alert): Single<String> {
        return if (!isNullOrBlankText(alert.bankingKernelError!!.title)) {
            Single.just(alert.bankingKernelError.title!!)
        } else {
            when {
                !isNullOrBlankText(alert.bankingKernelError.accountKernelObjectID) -> resolveAccountName(alert)
                !isNullOrBlankText(alert.bankingKernelError.loginKernelObjectID) -> resolveLoginName(alert)
                else -> {
                    Single.just(resources.getString(R.string.unknown_kernel_error))
                }
            }
        }
    }

    override fun getMessage(alert: ErrorAlertHandler.Alert): Single<String> {
        // A null message becomes "", so the zip in the presenter always has a message value.
        return Single.just(alert.bankingKernelError!!.message.orEmpty())
    }

    /**
     * Returns null rather than an error Single when the id is empty or no provider is set, so
     * resolveAccountName can substitute unknown_account.
     */
    private fun loadAccountForAlert(alert: ErrorAlertHandler.Alert): Single<Account2>? {
        if (isNullOrBlankText(alert.bankingKernelError!!.accountKernelObjectID))
            return null

        return bankingKernelProvider?.let { accountRepository(it) }
                ?.byKernelObjectId(alert.bankingKernelError.accountKernelObjectID)
                ?.asFlowable<Account2>()
                ?.filter(AccountLoadedFilter)
                ?.firstOrError()
    }

    /**
     * Name order: name, then alternativeName, then an account number or IBAN from
     * resolveSitAccountName, with unknown_account when no Single could be built.
     */
    private fun resolveAccountName(alert: ErrorAlertHandler.Alert): Single<String> =
            loadAccountForAlert(alert)?.flatMap { account2 ->
                if (!isNullOrBlankText(account2.name))
                    Single.just(account2.name)
                else if (!isNullOrBlankText(account2.alternativeName))
                    Single.just(account2.alternativeName)
                else
                    resolveSitAccountName(account2)
            } ?: Single.just(resources.getString(R.string.unknown_account))

    private fun loadLoginForAlert(alert: ErrorAlertHandler.Alert): Single<BankLogin>? {
        if (isNullOrBlankText(alert.bankingKernelError!!.loginKernelObjectID))
            return null

        return bankingKernelProvider?.let { loginRepository(it) }
                ?.byKernelObjectId(alert.bankingKernelError.loginKernelObjectID)
                ?.asFlowable<BankLogin>()
                ?.filter(LoginLoadedFilter)
                ?.firstOrError()
    }

    /**
     * Name order: aliasName, then the bank name from the kernel's parameters for the login's
     * bankId, then bankId itself, else unknown_login. Example: empty alias with a bank name of "X"
     * gives "X".
     */
    private fun resolveLoginName(alert: ErrorAlertHandler.Alert): Single<String> =
            loadLoginForAlert(alert)?.flatMap { bankLogin: BankLogin ->
                val bankingkernel = BankingKernelProvider.bankingAPI
                val bankParameter = bankingkernel.parameterForBankID(bankLogin.bankId.toString())
                val bankId = bankLogin.bankId.length
                if (bankId > 0) {
                    Single.just(bankLogin.bankId.toString())
                }

                val aliasName = bankLogin.aliasName.length
                when {
                    aliasName > 0 -> Single.just(bankLogin.aliasName.toString())
                    bankParameter.bankName.length > 0 -> Single.just(bankParameter.bankName.toString())
                    bankLogin.bankId.length > 0 -> Single.just(bankLogin.bankId.toString())
                    else -> Single.just(resources.getString(R.string.unknown_login))
                }
            } ?: Single.just(resources.getString(R.string.unknown_login))

    /**
     * Falls back to unknown_account when account is null, no provider is set, or findByPrimaryKey
     * returns null; a record with neither identifier type also yields unknown_account.
     */
    private fun resolveSitAccountName(account: Account2?): Single<String> {
        // Prefers the account number over the IBAN of the reloaded account
        return Function<Account2, String> { sitAccount ->
            val upn = sitAccount.identifiers.find { it.type == "AccountNumber" }
            val iban = sitAccount.identifiers.find { it.type == "IBAN" }

            return@Function upn?.value ?: iban?.value ?: resources.getString(R.string.unknown_account)
        }.let { accountNumberFunction ->
           account?.let {
               bankingKernelProvider?.let { accountRepository(it) }?.let {
                   it.findByPrimaryKey(account.id)
                        ?.asFlowable<Account2>()
                        ?.filter(SitAccountLoadedFilter)
                        ?.firstOrError()
                        ?.map(accountNumberFunction)
               }
           }
        } ?: Single.just(resources.getString(R.string.unknown_account))
    }

    /**
     * Only null or zero-length text counts as missing; whitespace such as " " counts as present.
     */
    private fun isNullOrBlankText(text: String?): Boolean = text == null || text.isEmpty()
}
