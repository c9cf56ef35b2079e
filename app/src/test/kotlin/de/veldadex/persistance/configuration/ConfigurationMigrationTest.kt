/*
 * Tests ConfigurationMigration by writing an encrypted Realm file with the classes of an older
 * schema version, closing it, and opening the same file again with the version 27 classes so that
 * Realm runs the migration. The objects V22, V14 and V27 each describe the stored classes at one
 * version. All opens go through one directory, file name and key, so each open reads the file that
 * the earlier one wrote. The checks then read the fields that the migration steps had to add or
 * change.
 */
package de.veldadex.persistance.configuration

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.RealmModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The stored classes as a file of schema version 22 holds them. */
object V22 {
    /**
     * The category id is nullable with a null default, so a row saved with only its id stores null
     * there. That null is what step 23 has to turn into a required value.
     */
    class SITTransaction : RealmObject() { var id: String = ""; var finlyticsCategoryId: String? = null }
    class SITAccount : RealmObject() { var id: String = "" }
    class SITLogin : RealmObject() { var id: String = "" }
    class SITGroup : RealmObject() { var id: String = "" }
    class SITRuleCondition : RealmObject() { var id: String = "" }

    @RealmModule(classes = [SITTransaction::class, SITAccount::class, SITLogin::class, SITGroup::class, SITRuleCondition::class])
    class Module
}

/** The classes that the steps from version 14 on change, as a file of version 14 holds them: its plan class has no field. */
object V14 {
    class SITTransaction : RealmObject() { var id: String = ""; var accountLink: String? = null }
    class SITSetting : RealmObject() { var id: String = "" }
    class SITTag : RealmObject() { var id: String = "" }
    class SITTransactionField : RealmObject() { var id: String = "" }
    class SITGroup : RealmObject() { var id: String = "" }
    class SITAccount : RealmObject() { var id: String = "" }
    class SITLogin : RealmObject() { var id: String = "" }
    class SITCategory : RealmObject() { var id: String = "" }
    class SITFinancialPlan : RealmObject()

    @RealmModule(classes = [SITTransaction::class, SITSetting::class, SITTag::class, SITTransactionField::class, SITGroup::class,
        SITAccount::class, SITLogin::class, SITCategory::class, SITFinancialPlan::class])
    class Module
}

/** The same classes at version 27; the "unset" defaults show whether the migration filled a field. */
object V27 {
    /**
     * The self link parent is not in the V22 class, so the migration must add it to the file's
     * schema before this class can read it.
     */
    class SITTransaction : RealmObject() {
        var id: String = ""
        var finlyticsCategoryId: String? = "unset"
        var parent: SITTransaction? = null
    }
    class SITAccount : RealmObject() { var id: String = ""; var kernelStore: String = "unset" }
    class SITLogin : RealmObject() { var id: String = ""; var kernelStore: String = "unset" }

    @RealmModule(classes = [SITTransaction::class, SITAccount::class, SITLogin::class])
    class Module
}

/**
 * Runs under the platform Application class instead of the app's own, with Robolectric supplying
 * the Android context.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigurationMigrationTest {
    /**
     * Each test gets a new empty directory, so no Realm file carries over from another test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Realm needs a 64-byte encryption key. The same key is used for every open, because the file
     * can only be read back with the key it was written with.
     */
    private val key = ByteArray(64) { it.toByte() }

    /**
     * Only the schema version and the module differ between calls. When the file's stored version
     * is lower than the requested one, Realm calls the attached ConfigurationMigration to bring it
     * up.
     */
    private fun config(version: Long, module: Any) = RealmConfiguration.Builder()
        .directory(folder.root).name("veldadex.realm").encryptionKey(key)
        .schemaVersion(version).modules(module).migration(ConfigurationMigration()).build()

    @Test
    fun fileOfVersion22IsMigratedTo27() {
        // use closes the version 22 instance before the file is opened again. Realm refuses a
        // second open of an open file with a different configuration.
        Realm.getInstance(config(22, V22.Module())).use { realm ->
            realm.executeTransaction {
                // Only the id is set, so finlyticsCategoryId is stored as null.
                it.copyToRealm(V22.SITTransaction().apply { id = "t1" })
                it.copyToRealm(V22.SITAccount().apply { id = "a1" })
                it.copyToRealm(V22.SITLogin().apply { id = "l1" })
            }
        }

        // Requesting version 27 on a file stored at 22 makes Realm run the migration steps for
        // versions 23 through 27.
        Realm.getInstance(config(27, V27.Module())).use { realm ->
            val transaction = realm.where(V27.SITTransaction::class.java).equalTo("id", "t1").findFirst()!!
            // Block 23 makes the category id required, so the stored null becomes an empty string.
            assertEquals("", transaction.finlyticsCategoryId)
            // The new parent link is empty on rows that existed before the migration.
            assertNull(transaction.parent)
            // An empty string rather than the class default shows that the migration wrote
            // kernelStore into the existing account row. The login check below shows the same for
            // login rows.
            assertEquals("", realm.where(V27.SITAccount::class.java).findFirst()!!.kernelStore)
            assertEquals("", realm.where(V27.SITLogin::class.java).findFirst()!!.kernelStore)
        }

        // Stored at version 27 now: opening it again runs no migration.
        val noMigration = RealmConfiguration.Builder().directory(folder.root).name("veldadex.realm")
            .encryptionKey(key).schemaVersion(27).modules(V27.Module()).build()
        // This configuration has no migration, so Realm would reject the open if the file were
        // still below version 27. The count shows the single account survived.
        Realm.getInstance(noMigration).use { assertEquals(1L, it.where(V27.SITAccount::class.java).count()) }
    }

    @Test
    fun fileOfVersion14WithAnEmptyPlanClassIsMigratedTo27() {
        // Starting at version 14 makes the migration run every step from 15 to 27, including the
        // plan class that has no field.
        Realm.getInstance(config(14, V14.Module())).use { realm ->
            realm.executeTransaction { it.copyToRealm(V14.SITAccount().apply { id = "a1" }) }
        }

        Realm.getInstance(config(27, V27.Module())).use { realm ->
            assertEquals("", realm.where(V27.SITAccount::class.java).findFirst()!!.kernelStore)
        }
    }
}
