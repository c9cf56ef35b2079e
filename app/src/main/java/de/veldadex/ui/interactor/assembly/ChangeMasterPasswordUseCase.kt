/*
 * Changes the master password. If the check use case accepts the new password, it is rejected.
 * Otherwise the SHA-256 hash of the new password goes to the banking API, and the local backup
 * store is re-keyed with a key derived from the new password. The app is locked once the resulting
 * Single succeeds on the main thread.
 */
package de.veldadex.ui.interactor.assembly

import app.client.crypto.KeyDeriver
import app.backup.PasswordSubject.Password
import app.account.offline.BackupFileStore
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.Util
import de.veldadex.util.queue.InstanceFactory as LifecycleEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class ChangeMasterPasswordUseCase(
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val keyGenerator: KeyDeriver,
    private val bankingAPI: BankingAPI,
    private val lockAppUseCase: LockTimerInteractor
) {
    fun execute(newPassword: Password): Single<LifecycleEvent> {
        // The check also yields true when no key was stored yet, because it saves one, so that
        // case ends in SamePasswordException too. A check that fails with an error yields false
        // and lets the change proceed.
        return checkPasswordUseCase.execute(newPassword).observeOn(Schedulers.computation()).flatMap { valid ->
            // A password that matches the stored key is the current one
            if (valid) {
                Single.error<LifecycleEvent>(ChangeMasterPasswordUseCase.SamePasswordException())
            } else {
                // An exception thrown from here is turned by flatMap into an error of the returned
                // Single, so lockApp is skipped.
                val encryptionKey = keyGenerator.deriveKey(newPassword.value)
                changePassword(newPassword, encryptionKey)
                successSingle()
            }
        }
            .flatMap { successSingle() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { lockAppUseCase.lockApp() }
    }

    private fun changePassword(newPassword: Password, encryptionKey: ByteArray) {
        // The server is updated before the local key. When it answers false, no key is stored.
        val success = bankingAPI.changePassword(Util.SHA256(newPassword.value)!!)!!

        if (success) {
            storeKey(encryptionKey)
        } else {
            throw ChangeMasterPasswordUseCase.ChangeMasterPasswordException()
        }
    }

    private fun successSingle(): Single<LifecycleEvent> {
        return Single.just(LifecycleEvent.DEFAULT.event())
    }

    private fun storeKey(key: ByteArray) {
        try {
            BackupFileStore.rekey(key)
        } catch (e: IOException) {
            throw ChangeMasterPasswordUseCase.ChangeMasterPasswordException(e)
        }

    }

    open class ChangeMasterPasswordException : RuntimeException {
        constructor() : super() {}

        constructor(cause: Throwable) : super(cause) {}
    }

    /**
     * A handler for ChangeMasterPasswordException also catches this case.
     */
    class SamePasswordException : ChangeMasterPasswordUseCase.ChangeMasterPasswordException()
}
