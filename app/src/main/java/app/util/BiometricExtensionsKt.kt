/*
 * Reads canAuthenticate() as two flags: whether authentication can succeed now, and whether any
 * result other than the two hardware errors came back.
 */
package app.util

import androidx.biometric.BiometricManager

val BiometricManager.biometricDataAvailable get() = canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

val BiometricManager.biometricHardwareAvailable
    get() = when (canAuthenticate()) {
        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
        else -> true
    }
