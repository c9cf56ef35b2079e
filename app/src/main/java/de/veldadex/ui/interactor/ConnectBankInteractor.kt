/*
 * Runs the bank-connect flow for a context held by the caller. newContext registers a status
 * subject, and connectBank builds credentials from the entered IDs and PIN. It then calls the
 * banking kernel on a computation thread and pushes each ConnectBankStatus into that subject,
 * which connectStatusOf exposes and closeContext completes. A successful login and its accounts
 * are written to the database on the writer thread. Separately, login IDs can be saved as joined
 * strings in a login's settings and split back later. Both maps are keyed by the context id, and
 * connectDisposables holds at most one running connect per context.
 */
package de.veldadex.ui.interactor

import app.util.loginRepository
import app.banking.mapping.AccountIdentificationMappers
import app.banking.mapping.AccountMapper
import app.data.model.Account2
import app.data.model.BankLogin
import app.data.model.Reading
import app.data.model.SettingKey
import app.data.model.settingForKey
import app.data.model.setSetting
import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.model.ConnectBankStatus
import app.persistence.queryWithRealm
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.CreateLoginContext
import de.veldadex.kernel.KernelErrorsSequence
import de.veldadex.kernel.banking.LoginCredentials
import de.veldadex.kernel.banking.LoginWithAccounts
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.model.BankSearchViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.banking.mapping.toBankLogin
import java.io.Serializable
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ConnectBankInteractor(startFetchUseCase: FetchRequester) {

    /**
     * Joins the pending login IDs in storePendingLogins and splits them in pendingLoginIds, so
     * both depend on this one value; an ID that contains it would come back split apart.
     */
    private var separator = "\uD83C\uDF54"

    /**
     * Holds one subject per open context; connectBank throws when the context has no entry here,
     * so newContext must be called first.
     */
    private val connectSubjects: MutableMap<String, BehaviorSubject<ConnectBankStatus>> = HashMap()
    /**
     * Holds the running connect subscription per context id; when an entry is absent or already
     * disposed, connectBank may start a new one.
     */
    private val connectDisposables: MutableMap<String, Disposable> = ConcurrentHashMap()

    class ConnectContext : Serializable {
        // Random per instance and kept when the context is serialized, so a restored context still
        // finds its subject here as long as this interactor lives.
        val id: String = UUID.randomUUID().toString()
    }

    fun newContext(): ConnectContext {
        val context = ConnectContext()
        connectSubjects[context.id] = BehaviorSubject.create()
        return context
    }

    /**
     * A context that was never opened or is already closed yields one UNKNOWN status and
     * completes, instead of failing.
     */
    fun connectStatusOf(context: ConnectContext): Observable<ConnectBankStatus> =
            connectSubjects[context.id] ?: Observable.just(ConnectBankStatus(ConnectBankStatus.Status.UNKNOWN))

    /**
     * Completing the subject ends every observer of connectStatusOf. The entry and any running
     * connect are then dropped, so a later connectBank call with this context throws.
     */
    fun closeContext(context: ConnectContext) {
        connectSubjects[context.id]?.onComplete()
        connectSubjects.remove(context.id)
        removeDisposable(context)
    }

    /**
     * Called from closeContext and from the connect stream's own error and finally hooks.
     */
    private fun removeDisposable(context: ConnectContext) {
        val disposable = connectDisposables[context.id]
        if (disposable == null || !disposable.isDisposed) {
            connectDisposables[context.id]?.dispose()
            connectDisposables.remove(context.id)
        }
    }

    /**
     * Maps the kernel's createLogin result to a status: any errors give ERROR carrying them;
     * otherwise a result gives SUCCESS with the stored login's id; neither gives CANCELLED.
     */
    private fun performLogin(credentials: LoginCredentials, storePassword: Boolean): ConnectBankStatus {
        val createLoginResult = BankingKernelProvider.bankingAPI.createLogin(credentials, CreateLoginContext())
        if (!createLoginResult.errors.isNullOrEmpty()) {
            return ConnectBankStatus(ConnectBankStatus.Status.ERROR, errors = createLoginResult.errors ?: emptyList())
        } else if (createLoginResult.result != null) {
            val loginId = storeLogin(createLoginResult.result!!, credentials, storePassword)
            return ConnectBankStatus(ConnectBankStatus.Status.SUCCESS, result = loginId)
        } else {
            return ConnectBankStatus(ConnectBankStatus.Status.CANCELLED)
        }
    }

    /**
     * Copies the entered IDs onto the mapped login, and the password only when storePassword is
     * set. It then inserts the login and its accounts in one writer session and returns the id the
     * inserted login received.
     */
    private fun storeLogin(loginWithAccounts: LoginWithAccounts?, credentials: LoginCredentials, storePassword: Boolean): String? {
        if (loginWithAccounts == null)  {
            return null
        }

        var newLoginId = ""

        val newLogin = loginWithAccounts.login
                .toBankLogin()
                .apply {
                    loginID = credentials.loginID
                    secondaryLoginID = credentials.secondaryLoginID
                    if (storePassword) {
                        password = credentials.password
                    }
                }

        RealmWriter.runOnWriterThread { session ->
            val accounts = loginWithAccounts.accounts.map { it.toAccountModel(session) }
            val obstLogin = session.insert(newLogin)
            obstLogin.accounts.addAll(accounts)
            newLoginId = obstLogin.id
        }

        return newLoginId
    }

    /**
     * Inserts the account's identifications and one Reading per capability with value "true", then
     * the mapped account, and links both lists to it, all within the caller's session.
     */
    private fun de.veldadex.kernel.banking.Account.toAccountModel(session: TransactionScope): Account2 {
        val kernelIdentifications = identifications.map { session.insert(AccountIdentificationMappers.toAppAccountIdentification(it)) }

        val kernelReadings = capabilities.map {
            session.insert(Reading(value = "true", type = it))
        }

        val kernelAccount = session.insert(AccountMapper.toSitAccount(this))
        kernelAccount.identificationList.addAll(kernelIdentifications)
        kernelAccount.readings.addAll(kernelReadings)
        return kernelAccount
    }

    /**
     * Reports only through the context's subject and returns nothing; a context without a subject
     * throws at once.
     */
    fun connectBank(loginIds: List<String>, secondaryLoginIds: List<String>, pin: String?, bankToConnectWith: BankSearchViewModel, context: ConnectContext, storePassword: Boolean) {
        val subject = connectSubjects[context.id] ?: throw RuntimeException("The given context indicates an unknown connect bank process.")
        // While a connect for this context is still running, further calls are ignored.
        if (connectDisposables[context.id]?.isDisposed != false) {
            // The subscription starts as soon as this chain is built and is stored below; the
            // hooks remove it again once it finishes, fails or is disposed.
            val disposable = Observable
                    .create<ConnectBankStatus> { subscriber ->

                        subscriber.onNext(ConnectBankStatus(status = ConnectBankStatus.Status.CONNECTING_IN_PROGRESS))

                        val kernelParameters = BankingKernelProvider.bankingAPI.parameterForBankID(bankToConnectWith.bankId)

                        // The bank's kernel parameters decide how multi-part IDs are joined. With
                        // a separator of "-", ["12", "34"] becomes "12-34"; without secondary
                        // parameters the parts are simply concatenated, so ["a", "b"] gives "ab".
                        val loginID = loginIds.joinToString(kernelParameters.loginID.concatenationSeparator)
                        val secondaryLoginID = secondaryLoginIds.joinToString(kernelParameters.secondaryLoginID?.concatenationSeparator ?: "")

                        val credentials = LoginCredentials(
                                bankToConnectWith.bankId,
                                loginID,
                                secondaryLoginID,
                                pin ?: "",
                                arrayListOf()
                        )

                        // Stops with EMPTY_CREDENTIALS when the login ID or the PIN is empty and
                        // the bank's parameters name a passwordKind; a null PIN was replaced
                        // above, so it is caught here too.
                        if (!(credentials.loginID.isNotEmpty() && credentials.password.isNotEmpty()) && "" != kernelParameters.passwordKind) {
                            subscriber.onNext(ConnectBankStatus(status = ConnectBankStatus.Status.EMPTY_CREDENTIALS))
                            subscriber.onComplete()
                            return@create
                        }

                        // Skips the kernel call when the subscription was already disposed, for
                        // example by closeContext.
                        if (!subscriber.isDisposed) {
                            val status = performLogin(credentials, storePassword)

                            if (status.status == ConnectBankStatus.Status.SUCCESS && !subscriber.isDisposed) {
                                // nothing more to do after a successful login
                            } else if (status.status == ConnectBankStatus.Status.ERROR && !subscriber.isDisposed) {
                                for (error in status.errors) {
                                    // Each kernel error is also offered to the shared
                                    // KernelErrorsSequence, besides being carried in the status.
                                    KernelErrorsSequence.offer(error)
                                }
                            }

                            subscriber.onNext(status)
                        }

                        subscriber.onComplete()
                    }
                    .subscribeOn(Schedulers.computation())
                    .doOnError {
                        // Freeing the slot lets a later connectBank call for this context start
                        // again; doFinally repeats this after normal completion and after
                        // disposal.
                        removeDisposable(context)
                        DebugLog.logException(it)
                    }
                    .doFinally {
                        removeDisposable(context)
                    }
                    .subscribe({
                        subject.onNext(it)
                    }, {
                        // An exception reaches observers only as a plain ERROR status, without an
                        // error list.
                        subject.onNext(ConnectBankStatus(ConnectBankStatus.Status.ERROR))
                    })

            connectDisposables[context.id] = disposable
        }
    }

    /**
     * Reuses the login found by loginId, or creates a new BankLogin for the bank when the id is
     * null or not found. It then stores both ID lists, joined with separator, as that login's
     * pending settings.
     */
    fun storePendingLogins(loginId: String?, loginIds: List<String>, secondaryLoginIds: List<String>, bankToConnectWith: BankSearchViewModel) {
        RealmWriter.runOnWriterThread { session ->
            val realmLogin = if (loginId != null) {
                session.database.loginRepository.findById(loginId)
            } else {
                null
            } ?: session.createNew(BankLogin::class.java).apply {
                this.bankId = bankToConnectWith.bankId
                this.aliasName = bankToConnectWith.name
            }

            val pendingLoginId = loginIds.joinToString(separator)
            val pendingSecondaryLoginId = secondaryLoginIds.joinToString(separator)

            realmLogin.setSetting(SettingKey.LoginPendingLoginID, pendingLoginId)
            realmLogin.setSetting(SettingKey.LoginPendingSecondaryLoginID, pendingSecondaryLoginId)
        }
    }

    /**
     * Reverses storePendingLogins: two IDs joined with separator split back into the same two. A
     * stored empty value becomes an empty list because trailing empty parts are dropped, and an
     * unknown loginId gives two empty lists.
     */
    fun pendingLoginIds(loginId: String): Pair<List<String>, List<String>> {
        return queryWithRealm { database ->
            val realmLogin = database.loginRepository.findById(loginId) ?: return@queryWithRealm null

            val loginIdsSettings = realmLogin.settingForKey(SettingKey.LoginPendingLoginID)
            val loginIds = loginIdsSettings.stringValue.split(separator).dropLastWhile { it.isEmpty() }

            val secondaryLoginIdsSettings = realmLogin.settingForKey(SettingKey.LoginPendingSecondaryLoginID)
            val secondaryLoginIds = secondaryLoginIdsSettings.stringValue.split(separator).dropLastWhile { it.isEmpty() }

            loginIds to secondaryLoginIds
        } ?: (emptyList<String>() to emptyList<String>())
    }
}
