/*
 * Robolectric test of BackupFileStore.restore. It builds an encrypted Realm with two SITAccount
 * rows in a temporary folder, writes a copy through RealmAccessor.writeCopy, then deletes one row.
 * A restore with a different key of the same length must throw IllegalArgumentException and leave
 * the rows unchanged. A restore with the right key must bring back both rows, and readKey must
 * then return that key.
 */
package app.account.offline

import app.backup.RealmAccessor
import de.veldadex.persistance.configuration.V27
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupFileStoreTest {
    /**
     * The rule targets the getter so JUnit sees a public rule. TemporaryFolder makes a fresh
     * folder before each test and deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Realm needs a 64-byte encryption key. The generator gives 0, 3, 6 and so on, and toByte
     * wraps larger values: index 63 gives 189, which is stored as -67.
     */
    private val key = ByteArray(64) { (it * 3).toByte() }

    private fun configure(): RealmConfiguration {
        val configuration = RealmConfiguration.Builder().directory(folder.root).name("veldadex.realm")
            .encryptionKey(key).schemaVersion(27).modules(V27.Module()).build()
        // Makes this Realm's default configuration, which is shared global state that tearDown
        // resets to null after each test.
        Realm.setDefaultConfiguration(configuration)
        return configuration
    }

    @After
    fun tearDown() = Realm.setDefaultConfiguration(null)

    /**
     * Sorting lets the assertions compare ids regardless of query order, and use closes this
     * instance.
     */
    private fun accountIds(configuration: RealmConfiguration) = Realm.getInstance(configuration).use { realm ->
        realm.where(V27.SITAccount::class.java).findAll().map { it.id }.sorted()
    }

    @Test
    fun backupRestoresWithItsKeyAndRefusesAnother() {
        val configuration = configure()
        val backup = File(folder.root, "backup.obk")
        Realm.getInstance(configuration).let { realm ->
            realm.executeTransaction {
                it.copyToRealm(V27.SITAccount().apply { id = "a1" })
                it.copyToRealm(V27.SITAccount().apply { id = "a2" })
            }
            RealmAccessor(realm, null).apply { writeCopy(backup, configuration.encryptionKey) }.close()
        }
        // Deleting a2 after the backup makes the live realm differ from the file, so only a real
        // restore brings a2 back.
        Realm.getInstance(configuration).use { realm ->
            realm.executeTransaction { it.where(V27.SITAccount::class.java).equalTo("id", "a2").findAll().deleteAllFromRealm() }
        }
        assertEquals(listOf("a1"), accountIds(configuration))

        try {
            BackupFileStore.restore(backup.path, ByteArray(64))
            fail("a backup must not open with another key")
        } catch (expected: IllegalArgumentException) {
        }
        assertEquals(listOf("a1"), accountIds(configuration))

        BackupFileStore.restore(backup.path, key)
        assertEquals(listOf("a1", "a2"), accountIds(configuration))
        assertArrayEquals(key, BackupFileStore.instance.readKey())
    }
}
