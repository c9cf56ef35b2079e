/*
 * Saves new credentials for a stored bank login and, when the password is kept, asks the banking
 * kernel to synchronize that login as a check. login overwrites the record through
 * updateLoginIdsFromWriter, remembering the previous credentials. It then listens to login and
 * error responses tied to one fresh SynchronizeLoginContext and starts synchronizeLogin when
 * subscribed. Any result other than SUCCESS restores the remembered credentials through
 * updateLoginIds.
 */
package de.veldadex.ui.interactor.login

import app.data.model.BankLogin
import app.data.model.byKernelObjectId
import app.account.offline.RealmWriter
import app.persistence.createSingle
import app.util.bankParameter
import app.util.loginRepository
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.SynchronizeLoginContext
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.kernel.response.LoginResponse
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.ui.model.CredentialField
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LoginInteractor(private val bankingAPI: BankingAPI) : BaseInteractor() {

    /**
     * SUCCESS also covers the case where no kernel check is made; ERROR_UNKNOWN means the response
     * streams completed with no matching response.
     */
    enum class LoginResult {
        SUCCESS,
        ERROR_INCORRECT_CREDENTIALS,
        ERROR_UNKNOWN
    }

    fun login(
        loginId: String,
        loginIds: List<CredentialField>,
        secondaryLoginIds: List<CredentialField>,
        passwordField: CredentialField?,
        savePassword: Boolean
    ): Single<LoginResult> {
        // The pair holds the kernel object id, which is null unless savePassword is true, plus the
        // old loginId, secondaryLoginId and password for rollback.
        return createSingle<Pair<String?, Triple<String, String, String>>> { database, emitter ->
            database.loginRepository().findById(loginId)?.let { login ->
                // Remember the previous credentials so they can be restored if the login fails
                val old = Triple(login.loginId, login.secondaryLoginId, login.password)
                // The old values are read first because this write overwrites the same fields.
                updateLoginIdsFromWriter(login, loginIds, secondaryLoginIds, passwordField, savePassword)
                emitter.onSuccess(Pair(if (savePassword) login.kernelObjectId else null, old))
            }
        }.subscribeOn(Schedulers.computation()).flatMap { loginData ->
            loginData.first?.let { kernelObjectId ->
                val synchronizeContext = SynchronizeLoginContext(kernelObjectId)
                // Responses are matched by identity (===) with the context created here, so
                // replies to other synchronizations of the same login are not counted.
                return@flatMap Flowable.merge(
                    bankingAPI.loginResponses, bankingAPI.errorResponses
                ).filter { response ->
                    when (response) {
                        is LoginResponse -> response.context === synchronizeContext
                        is ErrorResponse -> response.context === synchronizeContext
                        else -> false
                    }
                }
                    .map { response -> response is LoginResponse }
                    .map { success -> if (success) LoginResult.SUCCESS else LoginResult.ERROR_INCORRECT_CREDENTIALS }
                    .first(LoginResult.ERROR_UNKNOWN).doOnSuccess { loginResult ->
                        if (loginResult != LoginResult.SUCCESS) {
                            // This rollback runs for both incorrect-credential and unknown
                            // results.
                            updateLoginIds(kernelObjectId, loginData.second.first, loginData.second.second, loginData.second.third)
                        }
                    }.doOnSubscribe {
                        // Nothing is sent to the kernel until a caller subscribes.
                        bankingAPI.synchronizeLogin(kernelObjectId, synchronizeContext)
                    }
            }
            // Reached only when savePassword was false: the credentials are stored without a
            // kernel check.
            return@flatMap Single.just(LoginResult.SUCCESS)
        }
    }

    /**
     * Looks the login up again by kernel object id and writes nothing if none matches.
     */
    private fun updateLoginIds(loginKernelObjectId: String, loginId: String, secondaryLoginId: String, password: String) {
        RealmWriter.write { session ->
            session.realm.loginRepository().byKernelObjectId(loginKernelObjectId)?.let { login ->
                login.loginId = loginId
                login.secondaryLoginId = secondaryLoginId
                login.password = password
                session.update(login)
            }
        }
    }

    /**
     * For example, login id values 123 and 45 with separator - give 123-45. A missing
     * secondaryLoginID parameter means no separator is used. The password is empty unless
     * savePassword is true and passwordField is non-null.
     */
    private fun updateLoginIdsFromWriter(login: BankLogin, loginIds: List<CredentialField>, secondaryLoginIds: List<CredentialField>, passwordField: CredentialField?, savePassword: Boolean) {
        RealmWriter.writeElement(login) { writerLogin, session ->
            writerLogin?.let { login ->
                val loginIdSeparator = login.bankParameter.loginID.concatenationSeparator
                val loginID = loginIds.joinToString(loginIdSeparator) { it.value }
                val secondaryLoginIdSeparator = login.bankParameter.secondaryLoginID?.concatenationSeparator ?: ""
                val secondaryLoginID = secondaryLoginIds.joinToString(secondaryLoginIdSeparator) { it.value }
                login.loginId = loginID
                login.secondaryLoginId = secondaryLoginID
                login.password = if (savePassword) passwordField?.value.orEmpty() else ""
                session.update(login)
            }
        }
    }

}
