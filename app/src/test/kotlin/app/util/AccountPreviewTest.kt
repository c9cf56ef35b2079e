/*
 * Stores one cash account in a Realm file in a temporary folder and checks the preview built from
 * it. Realm is initialised with the Robolectric application, the configuration joins that folder
 * to the model schema module, and the account read back yields the preview whose currency and card
 * colour are asserted.
 */
package app.util

import app.data.model.Account2
import de.veldadex.persistance.configuration.ModelSchemaModule
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The preview of an account as the account pickers and the balance sum read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountPreviewTest {
    /**
     * As a JUnit rule the folder is made fresh for each test and deleted afterwards, so the Realm
     * file never carries over into another run.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anAccountWithoutABankLoginHasAPreviewWithTheDefaultCardColor() {
        // Realm has to be initialised before a configuration is built or an instance is opened.
        Realm.init(RuntimeEnvironment.getApplication())
        val configuration = RealmConfiguration.Builder().directory(folder.root).name("accounts.realm")
            .schemaVersion(27L).modules(ModelSchemaModule()).build()
        // use closes the instance when the block ends, also when an assertion throws.
        Realm.getInstance(configuration).use { realm ->
            realm.executeTransaction { it.copyToRealm(Account2(id = "cash", aliasName = "Cash", currency = "EUR")) }
            val preview = realm.where(Account2::class.java).findFirst()!!.getPreviewViewModel()
            assertEquals("EUR", preview.currency)
            // The account was created without a bank login, so its preview is expected to carry 0
            // as card colour.
            assertEquals(0, preview.bankCardColor)
        }
    }
}
