package app.core.storage.db.access

/**
 * Holds the transport key derived from the master password, set when the app is unlocked.
 */
object FieldEncryption {
    @Volatile
    private var key: ByteArray? = null

    fun store(key: ByteArray) {
        this.key = key
    }
}
