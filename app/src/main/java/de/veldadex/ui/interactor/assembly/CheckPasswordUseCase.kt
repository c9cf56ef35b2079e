/*
 * Checks a password by deriving a key from it and comparing the bytes with the key stored in
 * BackupFileStore. If no key is stored yet, it saves the derived key and accepts the password.
 */
package de.veldadex.ui.interactor.assembly

import app.client.crypto.KeyDeriver
import app.backup.PasswordSubject.Password
import app.account.offline.BackupFileStore
import de.veldadex.ui.interactor.BaseInteractor
import io.reactivex.Single
import java.util.Arrays

class CheckPasswordUseCase(private val realmKeyGenerator: KeyDeriver) : BaseInteractor() {

    fun execute(password: Password): Single<Boolean> {
        // Any other error, including one from saveKey, becomes false through onErrorReturn, so a
        // mismatch and a failure both reach callers as false.
        return Single.create<Boolean> { emitter ->
            try {
                emitter.onSuccess(isPasswordValid(password.value))
            } catch (e: BackupFileStore.KeyMissingException) {
                val keyHash = realmKeyGenerator.deriveKey(password.value)
                BackupFileStore.instance.saveKey(keyHash)
                emitter.onSuccess(true)
            }
        }.onErrorReturn { false }
    }

    @Throws(BackupFileStore.KeyMissingException::class)
    private fun isPasswordValid(newPassword: String): Boolean {
        val storedKey = BackupFileStore.instance.readKey()
        val keyFromInput = realmKeyGenerator.deriveKey(newPassword)
        return Arrays.equals(storedKey, keyFromInput)
    }
}
