/*
 * Clears a stored login's active accounts and restarts its synchronization, reporting SUCCESS or
 * ERROR. synchronizeLogin deletes the accounts, emits the login's kernel object id and then calls
 * synchronizeLogin. The flatMap settles on whichever comes first: a finished context or an error
 * response for that login.
 */
package de.veldadex.ui.interactor.login

import app.data.model.BankLogin
import app.account.offline.RealmWriter
import app.persistence.createSingle
import app.util.active
import app.util.loginRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.SynchronizeLoginContext
import de.veldadex.kernel.banking.Context
import de.veldadex.ui.interactor.BaseInteractor
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Deletes all kernel objects of a login from the kernel and
 * starts a new synchronization.
 */
class LoginSyncInteractor : BaseInteractor() {

    enum class LoginSyncResult {
        SUCCESS,
        ERROR
    }

    fun synchronizeLogin(realmLoginId: String): Single<LoginSyncResult> {
        return createSingle<String> { database, emitter ->
            database.loginRepository().findById(realmLoginId)?.run {
                deleteKernelObjects(this)
                // A login with a null or empty kernel object id emits nothing, so no
                // synchronization starts.
                kernelObjectId.takeIf { !it.isNullOrEmpty() }?.let { kernelObjectId ->
                    val synchronizeContext = SynchronizeLoginContext(kernelObjectId)
                    // Emitting first lets the flatMap subscribe to the response streams before the
                    // request is sent.
                    emitter.onSuccess(kernelObjectId)
                    BankingKernelProvider.bankingAPI.synchronizeLogin(kernelObjectId, synchronizeContext)
                }
            }
        }.flatMap { loginKernelObjectID ->
            Flowable.merge(
                BankingKernelProvider.bankingAPI.contextFinishedResponses.filter {
                    // Matching is by login id, not context identity, so any synchronization of
                    // this login completes the Single.
                    isContextOfLogin(it, loginKernelObjectID)
                }.map { LoginSyncResult.SUCCESS },
                BankingKernelProvider.bankingAPI.errorResponses.filter {
                    // Error responses without a context are ignored.
                    it.context?.let { context ->
                        isContextOfLogin(context, loginKernelObjectID)
                    } ?: false
                }.map { LoginSyncResult.ERROR }
            ).firstOrError()
        }.subscribeOn(Schedulers.computation())
    }

    private fun isContextOfLogin(context: Context, loginKernelObjectId: String?): Boolean =
        context is SynchronizeLoginContext && context.loginKernelObjectId == loginKernelObjectId

    /**
     * Only accounts passing active() are removed. Each is deleted from the kernel if it has a
     * kernel object id, and always from the local database.
     */
    private fun deleteKernelObjects(login: BankLogin) {
        RealmWriter.writeElement(login) { iLogin, session ->
            iLogin?.let { loginToDelete ->
                loginToDelete.accounts?.active()?.forEach { accountToDelete ->
                    accountToDelete.kernelObjectId?.let {
                        BankingKernelProvider.bankingAPI.deleteKernelObject(it)
                    }
                    session.delete(accountToDelete)
                }
            }
        }
    }

}
