/*
 * Derives key bytes from a password with RNCryptorNative, salting with the SHA-256 hash of the
 * password's UTF-8 bytes.
 */
package app.client.crypto

import tgio.rncryptor.RNCryptorNative

class PasswordKeyDeriver : KeyDeriver {
    override fun deriveKey(password: String): ByteArray {
        val cryptor = RNCryptorNative()
        // The salt is derived from the password itself
        val salt = org.apache.commons.codec.digest.DigestUtils.sha256(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(password))
        // Kotlin's toByteArray uses UTF-8, matching the bytes the salt hash is taken over.
        return cryptor.generateKey(password.toByteArray(), salt, 10000, 64)
    }
}
