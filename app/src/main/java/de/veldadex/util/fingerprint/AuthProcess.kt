/*
 * Selects which title the biometric prompt shows when authentication starts.
 */
package de.veldadex.util.fingerprint

enum class AuthProcess {
    unlockApp,
    activateBiometric
}
