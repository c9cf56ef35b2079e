/*
 * Deletes an account only after the banking kernel has no sessions left for it. It cancels them,
 * polls until their count reaches zero, then marks the account deleted, all on the computation
 * scheduler.
 */
package de.veldadex.ui.interactor

import app.persistence.createSingle
import app.data.model.Account2
import app.util.accountRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.SessionType
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DeleteAccountInteractor : BaseInteractor() {

    fun deleteAccount(accountId: String): Single<InstanceFactory> {
        return createSingle<InstanceFactory> { database, emitter ->
            val account = database.accountRepository().findById(accountId) as Account2?
            if (account != null) {
                BankingKernelProvider.bankingAPI.cancelSessions("", account.kernelObjectId)
                // wait for all sessions of the card to be canceled
                while (
                    BankingKernelProvider.bankingAPI.numberOfSessions(
                        "",
                        account.kernelObjectId,
                        SessionType.ANY,
                        null
                    ) > 0
                ) {
                    // Polls every 500 ms with no time limit, holding the computation thread until
                    // the count is zero.
                    Thread.sleep(500)
                }
                database.accountRepository().markAsDeleted(accountId)
            }
            // Success is emitted even when no account has the given id.
            emitter.onSuccess(InstanceFactory.DEFAULT.create())
        }.subscribeOn(Schedulers.computation())
    }
}
