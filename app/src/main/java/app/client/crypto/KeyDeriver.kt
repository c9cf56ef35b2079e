/*
 * Turns a password string into key bytes for the crypto code.
 */
package app.client.crypto

interface KeyDeriver {
    fun deriveKey(password: String): ByteArray
}
