package de.veldadex.util.fingerprint

import app.backup.PasswordSubject

/**
 * What FingerprintAuthHelper reports back: the master password it saved (requestCode 1) or
 * decrypted (requestCode 2), or an error with one of its AUTH_ERROR_CODE_* codes or a
 * BiometricPrompt error code.
 */
interface FingerprintAuthCallback {
    fun onSuccess(password: PasswordSubject.Password, requestCode: Int)

    fun onError(errorCode: Int, message: String)
}
