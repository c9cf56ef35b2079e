/*
 * Keeps the master password encrypted in the shared preferences under an AES key held in the
 * Android keystore, and reads it back after a biometric prompt succeeds. Callers call setActivity,
 * then setAuthCallback, then authenticate. authenticate prepares a cipher through
 * createCryptoObject, initCipher and createMasterKey, and passes it to BiometricPrompt. When the
 * prompt succeeds, that same cipher field either encrypts the given password and stores it with
 * its IV, or decrypts the stored ciphertext with the stored IV. Failures reach the callback as
 * onError codes, and many keystore and cipher exceptions are also sent to the analytics tracker
 * with a string code and message.
 */
package de.veldadex.util.fingerprint

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.SharedPreferences
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.PasswordSubject
import app.util.biometricDataAvailable
import app.util.biometricHardwareAvailable
import com.norvonor.veldadex.android.R
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Holds state tied to one activity: the prompt, the executor and the cancellation signal. The
 * cipher field is the link between initCipher and the success handlers that run later on the
 * executor.
 */
@SuppressLint("ApplySharedPref")
class FingerprintAuthHelper(private val preferences: SharedPreferences,
                                     private val analyticsCollector: AnalyticsTracker) {
    /**
     * Set by createMasterKey and then read by initCipher, so initCipher relies on createMasterKey
     * having run first. It stays null if KeyStore.getInstance throws.
     */
    private var keyStore: KeyStore? = null
    /**
     * initCipher initialises this cipher for the current mode. The prompt's CryptoObject wraps
     * this same instance, so after authentication savePassword or decryptStoredPassword use the
     * unlocked cipher.
     */
    private var cipher: Cipher? = null

    private var biometricManager: BiometricManager? = null
    private var fragmentActivity: FragmentActivity? = null
    private var executor: Executor? = null

    private var biometricPrompt: BiometricPrompt? = null
    private var authCallback: FingerprintAuthCallback? = null
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Set by cancel and cleared by onAuthenticationError. While it is true, the next authenticate
     * calls cancel again before starting a new prompt.
     */
    private var cancelPending: Boolean = false
    /**
     * Set by cancel and not cleared in this class. Once true, onAuthenticationError also forwards
     * ERROR_CANCELED instead of dropping it.
     */
    private var cancelled: Boolean = false

    /**
     * A non-null activity supplies the main-thread executor for prompt callbacks and the
     * BiometricManager that authenticate checks. Passing null clears the activity but keeps the
     * previous executor and manager.
     */
    fun setActivity(activity: FragmentActivity?) {
        fragmentActivity = activity

        fragmentActivity?.let {
            executor = ContextCompat.getMainExecutor(it)
            biometricManager = BiometricManager.from(it)
        }
    }

    /**
     * Must follow setActivity with a non-null activity. The callback receives every onSuccess and
     * onError this helper produces.
     */
    fun setAuthCallback(callback: FingerprintAuthCallback?) {
        if (fragmentActivity == null) {
            throw RuntimeException("Use getHelper() to initialize FingerPrintAuthHelper.")
        }
        if (callback == null) {
            throw IllegalArgumentException("FingerPrintAuthCallback cannot be null.")
        }
        authCallback = callback
    }

    /**
     * mode is a Cipher mode. ENCRYPT_MODE stores password after the prompt succeeds, and any other
     * value decrypts the stored one. If the manager is missing, or biometric hardware or data is
     * unavailable, nothing is shown and nothing is reported. If the cipher cannot be prepared,
     * initCipher has already sent onError.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun authenticate(authProcess: AuthProcess, mode: Int, password: PasswordSubject.Password?) {
        if (authCallback == null) {
            throw RuntimeException("FingerPrintAuthCallback cannot be null Use setAuthCallback() to initialize FingerPrintAuthCallback.")
        }

        // Repeats a cancel that has not yet ended in onAuthenticationError. cancel only acts while
        // a cancellationSignal exists.
        if (cancelPending) {
            cancel()
        }

        biometricManager?.let {
            if (it.biometricHardwareAvailable && it.biometricDataAvailable) {
                // Preparing the cipher may generate the keystore key. A null result means
                // initCipher failed and already reported the failure.
                val cryptoObject = createCryptoObject(mode)
                cryptoObject?.let { cryptoObject ->
                    fragmentActivity?.also{ fragmentActivity -> executor?.also{ executor ->
                        val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationError(errorCode: Int, errorMessageString: CharSequence) {
                                // ERROR_CANCELED is dropped only while cancel has never been
                                // called on this helper. Every other error code is passed to the
                                // callback unchanged.
                                if (cancelled || errorCode != BiometricPrompt.ERROR_CANCELED) {
                                    authCallback!!.onError(errorCode, errorMessageString.toString())
                                }
                                // The prompt has ended, so there is no pending cancel left to
                                // repeat.
                                cancelPending = false
                            }

                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                // The cipher in result's CryptoObject is this helper's cipher
                                // field, now unlocked for one operation.
                                if (mode == Cipher.ENCRYPT_MODE) {
                                    password?.also {
                                        savePassword(it)
                                    }
                                } else {
                                    decryptStoredPassword()
                                }
                            }

                            // Called when a biometric is read but not recognised. The prompt stays
                            // open, so the callback may get several of these errors before a final
                            // result.
                            override fun onAuthenticationFailed() {
                                //On authentication failed.
                                authCallback!!.onError(AUTH_ERROR_CODE_VALIDATION_FAILED, "")
                            }
                        }

                        // Each call builds a new prompt and replaces the reference, so the cancel
                        // listener dismisses the latest prompt.
                        biometricPrompt = BiometricPrompt(fragmentActivity, executor, authenticationCallback)
                        // cancel fires this signal, and its listener dismisses the prompt.
                        cancellationSignal = CancellationSignal().also { signal ->
                            signal.setOnCancelListener { biometricPrompt?.cancelAuthentication() }
                        }

                        // For example, unlockApp uses the gatekeeper title and activateBiometric
                        // uses the activation alert title.
                        val title = fragmentActivity?.getString(when(authProcess) {
                            AuthProcess.unlockApp -> R.string.SITGateKeeper_TouchID_title
                            AuthProcess.activateBiometric -> R.string.SITLockViewController_AskForTouchIDActivation_alert_title
                        }) ?: ""

                        val description = fragmentActivity?.getString(R.string.enter_master_password_fingerprint_dialog) ?: ""

                        // A negative button is required when device-credential fallback is not
                        // allowed. Pressing it ends in onAuthenticationError with a non-cancel
                        // code, which is forwarded.
                        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle(title)
                            .setDescription(description)
                            .setNegativeButtonText(fragmentActivity.getString(R.string.button_cancel))
                            .build()

                        // The key requires user authentication, so the wrapped cipher cannot
                        // complete doFinal until this prompt succeeds.
                        biometricPrompt!!.authenticate(promptInfo, cryptoObject)
                    }}
                }
           }
        }
    }

    /**
     * Returns 1 when the key already exists or was just generated. Otherwise it tracks the caught
     * exception and returns its negative code, which initCipher treats as failure. With
     * needsToBeDeleted true the old entry is removed first, so a new key is generated and earlier
     * ciphertext can no longer be decrypted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun createMasterKey(needsToBeDeleted: Boolean): Int {
        // Cleared so that a failure in getInstance leaves null rather than an older instance.
        keyStore = null
        var analyticsMap = HashMap<String, String>()

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            // Loading with a null parameter is required for AndroidKeyStore before entries can be
            // queried.
            keyStore?.load(null)

            if (needsToBeDeleted) {
                keyStore?.deleteEntry(KEY_NAME)
            }
            val keyProperties = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT

            val keyBuilder = KeyGenParameterSpec.Builder(KEY_NAME, keyProperties)
            // The generator is obtained before the alias check, so a missing provider fails here
            // even when the key exists.
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

            // Reuses an existing key, so previously stored ciphertext stays decryptable.
            if (keyStore?.containsAlias(KEY_NAME) == true) {
                return 1
            }

            // Block mode and padding must match the transformation used in initCipher, or the
            // keystore rejects the cipher init.
            keyBuilder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)

            keyGenerator.init(keyBuilder.build())
            keyGenerator.generateKey()

            return 1

        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            // Each caught exception type sets its own code. The same map is tracked and its code
            // is returned.
            analyticsMap["ERROR_CODE"] = "-2033"
            analyticsMap["ERROR_MESSAGE"] = noSuchAlgorithmException.message ?: ""
        } catch (invalidAlgorithmParameterException: InvalidAlgorithmParameterException) {
            analyticsMap["ERROR_CODE"] = "-2034"
            analyticsMap["ERROR_MESSAGE"] = invalidAlgorithmParameterException.message ?: ""
        } catch (noSuchProviderException: NoSuchProviderException) {
            analyticsMap["ERROR_CODE"] = "-2035"
            analyticsMap["ERROR_MESSAGE"] = noSuchProviderException.message ?: ""
        } catch (certificateException: CertificateException) {
            analyticsMap["ERROR_CODE"] = "-2036"
            analyticsMap["ERROR_MESSAGE"] = certificateException.message ?: ""
        } catch (keyStoreException: KeyStoreException) {
            analyticsMap["ERROR_CODE"] = "-2037"
            analyticsMap["ERROR_MESSAGE"] = keyStoreException.message ?: ""
        } catch (ioe: IOException) {
            analyticsMap["ERROR_CODE"] = "-2038"
            analyticsMap["ERROR_MESSAGE"] = ioe.message ?: ""
        }

        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.FingerPrintException.toString(), analyticsMap)

        // Every catch sets ERROR_CODE, so the lookup is non-null here. For example, a
        // KeyStoreException returns -2037.
        return analyticsMap["ERROR_CODE"]!!.toInt()
    }

    /**
     * Prepares the cipher field for mode and returns whether it is ready. Every false return has
     * already sent onError. In encrypt mode the cipher picks a fresh IV, and in decrypt mode it
     * uses the IV that savePassword saved.
     */
    @SuppressLint("ApplySharedPref")
    @TargetApi(Build.VERSION_CODES.M)
    private fun initCipher(mode: Int): Boolean {
        var analyticsMap = HashMap<String, String>()
        val result = createMasterKey(false)
        // For example, -2037 from createMasterKey is placed in the error text, while 1 continues.
        if (result < 0) {
            authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED, fragmentActivity!!.getString(R.string.fingerprint_secret_key_could_not_generated, result))
            return false
        }

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: NoSuchAlgorithmException) {
            analyticsMap["ERROR_CODE"] = "-3033"
            analyticsMap["ERROR_MESSAGE"] = e.message ?: ""

            analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.FingerPrintException.toString(), analyticsMap)

            authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED, fragmentActivity!!.getString(R.string.fingerprint_secret_key_could_not_generated, analyticsMap["ERROR_CODE"]?.toInt()))
            return false
        } catch (e: NoSuchPaddingException) {
            analyticsMap["ERROR_CODE"] = "-3041"
            analyticsMap["ERROR_MESSAGE"] = e.message ?: ""

            analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.FingerPrintException.toString(), analyticsMap)

            authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED, fragmentActivity!!.getString(R.string.fingerprint_secret_key_could_not_generated, analyticsMap["ERROR_CODE"]?.toInt()))
            return false
        }

        try {
            // createMasterKey has just succeeded, so keyStore is non-null here.
            keyStore!!.load(null)
            val key = keyStore!!.getKey(KEY_NAME, null) as SecretKey

            if (mode == Cipher.ENCRYPT_MODE) {
                // The IV chosen by the cipher is stored together with the ciphertext in
                // savePassword, so decrypt can rebuild it. The ciphertext under PASS_KEY decrypts
                // only with the IV stored by the same encrypt setup.
                cipher!!.init(mode, key)
            } else {
                // Reads the IV saved next to PASS_KEY by savePassword.
                val iv = Base64.decode(preferences.getString(IV_KEY, ""), Base64.NO_WRAP)
                val spec = IvParameterSpec(iv)
                cipher!!.init(mode, key, spec)
            }
            return true
        } catch (keyPermanentlyInvalidatedException: KeyPermanentlyInvalidatedException) {
            // The key was invalidated, so it is replaced straight away with a newly generated one.
            createMasterKey(true)

            // The new key cannot decrypt the stored password, so decryption reports the
            // invalidated code. Encryption retries initCipher with the new key.
            return if (mode ==  Cipher.DECRYPT_MODE) {
                authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_INVALIDATED, fragmentActivity!!.getString(R.string.enrolled_fingerprints_changed))
                false
            } else {
                initCipher(Cipher.ENCRYPT_MODE)
            }
        } catch (keyStoreException: KeyStoreException) {
            // These branches fall through to the shared onError and tracking below.
            analyticsMap["ERROR_CODE"] = "-1037"
            analyticsMap["ERROR_MESSAGE"] = keyStoreException.message ?: ""
        } catch (certificateException: CertificateException) {
            analyticsMap["ERROR_CODE"] = "-1036"
            analyticsMap["ERROR_MESSAGE"] = certificateException.message ?: ""
        } catch (unrecoverableKeyException: UnrecoverableKeyException) {
            analyticsMap["ERROR_CODE"] = "-1039"
            analyticsMap["ERROR_MESSAGE"] = unrecoverableKeyException.message ?: ""
        } catch (ioException: IOException) {
            analyticsMap["ERROR_CODE"] = "-1038"
            analyticsMap["ERROR_MESSAGE"] = ioException.message ?: ""
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            analyticsMap["ERROR_CODE"] = "-1033"
            analyticsMap["ERROR_MESSAGE"] = noSuchAlgorithmException.message ?: ""
        } catch (invalidKeyException: InvalidKeyException) {
            analyticsMap["ERROR_CODE"] = "-1040"
            analyticsMap["ERROR_MESSAGE"] = invalidKeyException.message ?: ""
        } catch (invalidAlgorithmParameterException: InvalidAlgorithmParameterException) {
            analyticsMap["ERROR_CODE"] = "-1034"
            analyticsMap["ERROR_MESSAGE"] = invalidAlgorithmParameterException.message ?: ""
        }

        // The message includes the code, for example -1040 for an InvalidKeyException.
        authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED, fragmentActivity!!.getString(R.string.fingerprint_cipher_could_not_generated, analyticsMap["ERROR_CODE"]!!.toInt()))
        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.FingerPrintException.toString(), analyticsMap)

        return false
    }

    /**
     * Wraps the prepared cipher so BiometricPrompt can unlock it. Returns null when initCipher has
     * already reported a failure.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun createCryptoObject(mode: Int): BiometricPrompt.CryptoObject? {
        val cipherReady = initCipher(mode)

        if (cipherReady) {
            return BiometricPrompt.CryptoObject(cipher!!)
        } else {
            return null
        }
    }

    /**
     * Runs only after a successful encrypt-mode prompt. The ciphertext and the cipher's IV are
     * written together with commit before onSuccess is sent with 1. Any exception becomes the
     * not-saved error instead.
     */
    private fun savePassword(password: PasswordSubject.Password) {
        try {
            val encryptedPassword = Base64.encodeToString(cipher!!.doFinal(
                password.value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
            val editor = preferences.edit()
            editor.putString(PASS_KEY, encryptedPassword)
            editor.putString(IV_KEY, Base64.encodeToString(cipher!!.iv, Base64.NO_WRAP))
            editor.commit()
            authCallback!!.onSuccess(password, 1)
        } catch (e: Exception) {
            //Fingerprint managed correctly but can't save to shared pref
            authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_SAVED, fragmentActivity!!.getString(R.string.fingerprint_could_not_saved))
        }
    }

    /**
     * Runs after a successful decrypt-mode prompt. It decrypts the value under PASS_KEY with the
     * unlocked cipher and passes it to onSuccess with 2. Any exception from decoding or doFinal
     * goes to the catch.
     */
    private fun decryptStoredPassword() {
        var analyticsMap = HashMap<String, String>()
        //fingerprint managed to enter master password.
        try {
            val encryptedData = Base64.decode(preferences.getString(PASS_KEY, ""), Base64.NO_WRAP)
            // Decodes as UTF-8 to mirror the encoding used by savePassword.
            val decryptedPassword = String(cipher!!.doFinal(encryptedData), Charsets.UTF_8)
            authCallback!!.onSuccess(PasswordSubject.Password(decryptedPassword), 2)
        } catch (e: Exception) {
            //Fingerprint managed to enter master password but can't decrypt saved password
            analyticsMap["ERROR_CODE"] = "-4042"
            // The code is -4042 whatever the exception. Here it is tracked after onError.
            analyticsMap["ERROR_MESSAGE"] = e.message ?: ""

            authCallback!!.onError(AUTH_ERROR_CODE_FINGERPRINT_NOT_DECRYPTED, fragmentActivity!!.getString(R.string.fingerprint_could_not_decrypt))
            analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.FingerPrintException.toString(), analyticsMap)
        }
    }

    /**
     * Does nothing unless a signal from authenticate still exists. Otherwise it sets both flags
     * and fires the signal, whose listener dismisses the prompt.
     */
    fun cancel() {
        cancellationSignal?.also {
            cancelPending = true
            cancelled = true
            it.cancel()
            // Dropping the signal makes further cancel calls do nothing until authenticate creates
            // a new one.
            cancellationSignal = null
        }
    }

    companion object {
        /**
         * Alias of the AES key. Under a different alias, the stored ciphertext would belong to a
         * key that is no longer looked up.
         */
        private const val KEY_NAME = "F_Veldadex_Master"
        /**
         * savePassword writes the IV and ciphertext keys together. initCipher and
         * decryptStoredPassword read them back.
         */
        private const val IV_KEY = "ob_iv"
        private const val PASS_KEY = "pass"

        /**
         * Codes passed to onError from this helper. BiometricPrompt's own error codes reach the
         * same method unchanged through onAuthenticationError.
         */
        const val AUTH_ERROR_CODE_VALIDATION_FAILED = 456
        const val AUTH_ERROR_CODE_FINGERPRINT_NOT_GENERATED = 566
        const val AUTH_ERROR_CODE_FINGERPRINT_INVALIDATED = 9876
        const val AUTH_ERROR_CODE_FINGERPRINT_NOT_SAVED = 9877
        const val AUTH_ERROR_CODE_FINGERPRINT_NOT_DECRYPTED = 9878
    }
}
