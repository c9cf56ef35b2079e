package app.client.crypto

import tgio.rncryptor.RNCryptorNative

class PasswordKeyDeriver : KeyDeriver {
    override fun deriveKey(password: String): ByteArray {
        val cryptor = RNCryptorNative()
        // The salt is derived from the password itself
        val salt = n.a.a.a.c.a.a(n.a.a.a.b.a.a(password))
        return cryptor.generateKey(password.toByteArray(), salt, 10000, 64)
    }
}
