/*
 * Sets up an install that looks as though an older version had run, with a cash account and kernel
 * system rules, then checks the category migration that category management offers. The test adds
 * pending transactions and a category of its own, then accepts the offer through its question. It
 * waits for the store to hold only the kernel's category tree and the transactions categorized by
 * it, and for the offer to be hidden.
 */
package app.screens

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.model.SettingKey
import app.persistence.queryWithRealm
import app.util.settingRepository
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The category migration that category management offers to an install that ran a version before 2.39.0. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CategoryMigrationTest {
    @Before
    fun olderInstall() {
        createMasterPassword("category migration master password")
        cashAccount()
        // These are tab-separated rule lines. The expectations below tie Bakery Miller to Bakery
        // and Fuel station to Mobility, while Kiosk matches no rule.
        systemRules("food\t\tFood and drink\t", "food.bakery\tfood\tBakery\tbakery", "mobility\t\tMobility\tfuel")
        // what an install that ran 2.38.0 left in its store: the versions it ran
        queryWithRealm { settingRepository(it).setValue(SettingKey.UsedAppVersions, "android:2.38.0") }
    }

    @After
    fun forgetRules() {
        // The rules come from a process-wide system property, which is cleared here so they do not
        // reach later tests.
        System.clearProperty("standin.kernel.systemrules")
    }

    @Test
    fun theMigrationReplacesTheCategoriesWithTheKernelsTreeAndCategorizesTheTransactions() {
        pendingTransaction("Bakery Miller")
        pendingTransaction("Fuel station")
        pendingTransaction("Kiosk")
        val management = openCategoryManagement().get()
        management.addCategory("Own category")
        val offer = management.findViewById<View>(ViewIds.category_management_view_reset_legacy_holder)
        idleUntil("migration offered") { offer.isShown }
        offer.performClick()
        var question: AlertDialog? = null
        idleUntil("migration question") {
            // The question is picked by its message text, so another alert showing at the same
            // time is not confirmed.
            question = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == CategoryManagementStrings.recoverLegacyCategoriesAlertMessage()
            }
            question != null
        }
        question!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Set equality: the category added on the screen is gone, replaced by the three from the
        // rules.
        idleUntil("kernel's category tree") { categoryNames().toSet() == setOf("Food and drink", "Bakery", "Mobility") }
        idleUntil("migrated transactions") {
            categoriesOfTransactions() == setOf("Bakery Miller" to "Bakery", "Fuel station" to "Mobility", "Kiosk" to null)
        }
        // the screen asks again half a second after the migration
        idleUntil("migration offered no more") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !offer.isShown }
    }
}
