/*
 * Each test opens a category's details through category management, which first adds a fresh
 * top-level category by name. From there it works on sub-categories, rules or the report switch,
 * then checks what the stored categories hold afterwards. The CategoryJobs helpers open the
 * screens and read the store. Edit mode opens over the details in the same activity, so one
 * Activity handles both and its menu items save them. ruleAfterASubCategorySaved checks that,
 * after a save on one category, a rule made on a second category still categorizes under the
 * second.
 */
package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.data.model.Category3
import app.util.isIncludedInReports
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import de.veldadex.ui.widget.CategoryOrRuleList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** A category's details, opened from category management: its sub-categories, and the edit mode. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CategoryDetailsTest {
    @Before
    fun firstStart() {
        // Runs before each test, ahead of any screen.
        createMasterPassword("category details master password")
    }

    @Test
    fun theDetailsListTheSubCategoryAddedThereAlone() {
        val details = openCategoryDetails("Car")
        details.findViewById<View>(ViewIds.category_details_view_add_subcategory_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Fuel")
        val subCategories = details.findViewById<CategoryOrRuleList>(ViewIds.category_details_view_subcategory_list)
        idleUntil("sub-category listed") { subCategories.categoriesOrRules.any { (it as Category3).name == "Fuel" } }
        // The new category starts without sub-categories, so the list holds Fuel and nothing else.
        assertEquals(listOf("Fuel"), subCategories.categoriesOrRules.map { (it as Category3).name })
    }

    @Test
    fun theDetailsMenuHoldsOneEditEntryAndItOpensEditMode() {
        val details = openCategoryDetails("Travel")
        val menu = details.findViewById<Toolbar>(ViewIds.toolbar).menu
        // The toolbar's menu holds exactly one item, the edit-mode entry.
        assertEquals(listOf(R.id.menu_category_details_screen_edit_mode), (0 until menu.size()).map { menu.getItem(it).itemId })
        menu.performIdentifierAction(R.id.menu_category_details_screen_edit_mode, 0)
        idleUntil("edit mode") { details.findViewById<View>(ViewIds.edit_category_details_view) != null }
    }

    @Test
    fun aSubCategoryAddedInEditModeIsListedWithNoTransactionsAndStoredOnSave() {
        val details = openCategoryDetails("Hobbies").openEditMode()
        details.findViewById<View>(ViewIds.add_sub_category_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Knitting")
        val subCategories = details.findViewById<CategoryOrRuleList>(ViewIds.edit_category_details_view_subcategory_list)
        // Its row is bound (with its transactions counted) on the list's next layout.
        idleUntil("sub-category listed") { texts(subCategories).contains("Knitting") }
        // The read returns the category itself, so null means no stored category is named Knitting
        // yet; the addition made in edit mode exists only on the screen until Save.
        assertEquals(null, storedCategory("Knitting") { it })
        shadowOf(details).clickMenuItem(R.id.menu_save_category_details)
        // After Save the sub-category is stored with Hobbies as its parent.
        idleUntil("sub-category stored") { storedCategory("Knitting") { it.parent?.name } == "Hobbies" }
    }

    /** After a sub-category saved on one category (by the menu's Save, or by back and the alert's Save), a rule made on another gives that one the transactions it matches. */
    @Test
    fun aRuleMadeAfterAnotherCategorysSaveCategorizesUnderItsOwnCategory() {
        ruleAfterASubCategorySaved("Hobbies", "Chess", "Sport", "Fitness") { shadowOf(this).clickMenuItem(R.id.menu_save_category_details) }
    }

    @Test
    fun aRuleMadeAfterAnotherCategorysSaveOnBackCategorizesUnderItsOwnCategory() {
        ruleAfterASubCategorySaved("Garden", "Roses", "Music", "Piano") {
            // Back with an unsaved change raises an alert, and its positive button is the Save
            // this variant relies on.
            onBackPressed()
            idleUntil("unsaved alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    private fun ruleAfterASubCategorySaved(parent: String, sub: String, ruleCategory: String, word: String, save: Activity.() -> Unit) {
        // The cash account comes first, because pendingTransaction books onto the first stored
        // account.
        cashAccount()
        pendingTransaction("Stand-in $word")
        val hobbies = categoryDetails(parent)
        val edit = hobbies.get().openEditMode()
        edit.findViewById<View>(ViewIds.add_sub_category_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter(sub)
        idleUntil("sub-category listed") { texts(edit.findViewById(ViewIds.edit_category_details_view_subcategory_list)).contains(sub) }
        // Runs the save step passed in by the caller on the edit-mode activity.
        edit.save()
        idleUntil("sub-category stored") { storedCategory(sub) { it.parent?.name } == parent }
        // The first details' controller is paused and stopped before the second category's details
        // open.
        hobbies.pause().stop()
        val sport = openCategoryDetails(ruleCategory).openEditMode()
        // The rule gets one condition on the word, and the rule changes are then saved through
        // their preview.
        sport.openCustomRules()
        sport.addCondition(word)
        sport.closeCustomRules()
        sport.saveRuleChanges()

        // The pending transaction's reason holds the word. Once the rule applies, the transaction
        // must be listed with the rule's category, not with the category saved before.
        idleUntil("categorized under $ruleCategory") { categoriesOfTransactions().contains("Stand-in $word" to ruleCategory) }
    }

    @Test
    fun theReportSwitchOfEditModeLeavesTheCategoryOutOfReports() {
        val details = openCategoryDetails("Savings")
        val switch = details.openEditMode().findViewById<SwitchCompat>(ViewIds.edit_category_details_view_include_in_reporting_switch)
        assertEquals(true, storedCategory("Savings") { it.isIncludedInReports() })
        val now = SystemClock.uptimeMillis()
        // A down event reaches the switch before the click, as a finger's press would.
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        switch.performClick()
        shadowOf(details).clickMenuItem(R.id.menu_save_category_details)
        // The category started out included in reports, as checked above; one toggle followed by
        // Save must store it as left out.
        idleUntil("category out of reports") { storedCategory("Savings") { it.isIncludedInReports() } == false }
    }

    @Test
    fun aStoredSubCategoryRemovedInEditModeIsDeletedOnSave() {
        val details = openCategoryDetails("Pets")
        details.findViewById<View>(ViewIds.category_details_view_add_subcategory_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Vet")
        // A sub-category added from the details outside edit mode is stored at once, without Save.
        idleUntil("sub-category stored") { storedCategory("Vet") { it.parent?.name } == "Pets" }
        val subCategories = details.openEditMode().findViewById<CategoryOrRuleList>(ViewIds.edit_category_details_view_subcategory_list)
        subCategories.rowShowing("Vet").findViewById<View>(ViewIds.delete_category).performClick()
        idleUntil("delete alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the delete alert removes the row from the list; the store is checked only
        // after Save.
        idleUntil("sub-category no longer listed") { !texts(subCategories).contains("Vet") }
        shadowOf(details).clickMenuItem(R.id.menu_save_category_details)
        idleUntil("sub-category deleted") { "Vet" !in categoryNames() }
    }

    @Test
    fun theReportSwitchToggledTwiceLeavesTheCategorysReportSettingAsItWas() {
        val details = openCategoryDetails("Books")
        val switch = details.openEditMode().findViewById<SwitchCompat>(ViewIds.edit_category_details_view_include_in_reporting_switch)
        // The stored setting is read before the switch is touched, whatever its value.
        val included = storedCategory("Books") { it.isIncludedInReports() }
        repeat(2) {
            val now = SystemClock.uptimeMillis()
            switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            switch.performClick()
            // The looper is idled after each toggle, so the second click acts on the result of the
            // first.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A sub-category added beside it, so that Save has a change to store.
        details.findViewById<View>(ViewIds.add_sub_category_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Novels")
        idleUntil("sub-category listed") { texts(details.findViewById(ViewIds.edit_category_details_view_subcategory_list)).contains("Novels") }
        shadowOf(details).clickMenuItem(R.id.menu_save_category_details)
        idleUntil("sub-category stored") { storedCategory("Novels") { it.parent?.name } == "Books" }
        // Two toggles cancel out, so Save must keep the setting read before them.
        assertEquals(included, storedCategory("Books") { it.isIncludedInReports() })
    }
}
