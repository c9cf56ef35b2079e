package app.account.offline

import de.veldadex.persistance.configuration.RealmConfigurationHolder
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException

/**
 * The database file on disk: the stored database key that password checks compare against, the
 * folder that pre-version backups zip, the restore of a backup copy over the database and its rewrite with a new key.
 */
class BackupFileStore {

    class KeyMissingException : Exception("No database key has been stored yet.")

    /** Beside the database; before the store is opened (a later start), in the folder its configuration names. */
    private val keyFile: File
        get() = File(getDatabaseFile() ?: RealmConfigurationHolder.createConfiguration().realmDirectory, KEY_FILE_NAME)

    @Throws(IOException::class)
    fun storeKey(key: ByteArray) {
        keyFile.parentFile?.mkdirs()
        keyFile.writeBytes(key)
    }

    fun saveKey(key: ByteArray) = storeKey(key)

    @Throws(KeyMissingException::class)
    fun readKey(): ByteArray {
        if (!keyFile.exists()) throw KeyMissingException()
        return keyFile.readBytes()
    }

    companion object {
        private const val KEY_FILE_NAME = "veldadex.key"

        @JvmStatic
        val instance: BackupFileStore by lazy { BackupFileStore() }

        /** The folder that holds the database file (of the default configuration, once the database is set up). */
        @JvmStatic
        fun getDatabaseFile(): File? = Realm.getDefaultConfiguration()?.realmDirectory

        /** Forgets the stored database key. */
        @JvmStatic
        fun clear() {
            instance.keyFile.delete()
        }

        /**
         * Replaces the database with the backup at path, encrypted with key. The backup is opened
         * with key first (and brought to the current schema version), so a wrong password is
         * refused before anything is replaced; then every open database is closed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun restore(path: String, key: ByteArray) {
            val database = Realm.getDefaultConfiguration() ?: throw IOException("The database is not set up.")
            val copy = File(database.realmDirectory, database.realmFileName + ".restore")
            copy.delete()
            File(path).copyTo(copy)
            try {
                val builder = RealmConfiguration.Builder()
                    .directory(copy.parentFile!!)
                    .name(copy.name)
                    .encryptionKey(key)
                    .schemaVersion(database.schemaVersion)
                database.migration?.let { builder.migration(it) }
                Realm.getInstance(builder.build()).close()
                runBlocking { OpenedRealmAuthority.forceCloseAll() }
                copy.copyTo(File(database.path), overwrite = true)
                instance.storeKey(key)
            } finally {
                copy.delete()
            }
        }

        /**
         * Writes the database anew encrypted with key (a changed master password) and stores key: an
         * encrypted copy is written beside it, every open database is closed, and the copy replaces it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun rekey(key: ByteArray) {
            val database = Realm.getDefaultConfiguration() ?: throw IOException("The database is not set up.")
            val copy = File(database.realmDirectory, database.realmFileName + ".rekey")
            copy.delete()
            try {
                Realm.getInstance(database).use { it.writeEncryptedCopyTo(copy, key) }
                runBlocking { OpenedRealmAuthority.forceCloseAll() }
                copy.copyTo(File(database.path), overwrite = true)
                instance.storeKey(key)
            } finally {
                copy.delete()
            }
        }
    }
}
