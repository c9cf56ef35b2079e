/*
 * Drives the category management screen after a first start that stores a master password,
 * initializes the app and the banking kernel, and opens the encrypted store. Each test opens the
 * screen and changes categories through its dialogs, swipe actions, picker or search screen. It
 * then checks the outcome in the list or the store, waiting on the main looper with idleUntil.
 * Checks look only at the names each test adds, so categories already in the store do not affect
 * them.
 */
package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.backup.PasswordSubject
import app.client.crypto.PasswordKeyDeriver
import app.data.model.Category3
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.util.isIncludedInReports
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import android.view.View
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.await
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateMasterPasswordActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.Util
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.widget.CategoryOrRuleList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.allViews
import androidx.appcompat.widget.SearchView
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeListener

/** Category management as settings opens it, after the first start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CategoryManagementTest {
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Used twice: stored as the master password, and turned into the store's key by
     * PasswordKeyDeriver in firstStart.
     */
    private val password = "categories master password"

    /** Until the start runs: the steps that creating the master password takes, through the app's own use cases. */
    @Before
    fun firstStart() {
        // The steps keep this order: the password is stored and the logger and app initialized,
        // then the kernel starts with the password's SHA-256 hash, which is forced with !!, and
        // the password-bound initialization is awaited to its last value.
        val startController = Robolectric.buildActivity(CreateMasterPasswordActivity::class.java).setup()
        val start = startController.get()
        start.storePasswordUseCase.storePassword(PasswordSubject.Password(password)).await()
        start.initializeAppUseCase.initUnifiedLogger().await()
        start.initializeAppUseCase.initializeApp().await()
        BankingKernelProvider.bankingAPI.initBankingKernel(Util.SHA256(password)!!)
        start.initializeAppUseCase.initializeWithPassword().lastOrError().await()
        // The configuration is set only when none is held, so one already present in the process
        // is kept rather than replaced.
        if (RealmConfigurationHolder.getRealmConfiguration() == null) {
            RealmConfigurationHolder.initialize(application, PasswordKeyDeriver().deriveKey(password))
        }
        // The start activity is taken through its lifecycle to destroyed, so it is no longer
        // running when a test opens its screen.
        startController.pause().stop().destroy()
    }

    @Test
    fun categoriesAddedOnTheScreenAreListed() {
        val screen = openCategoryManagement().get()
        screen.addCategory("Hobbies")
        screen.addCategory("Travel")

        // containsAll rather than equality, so categories stored besides these two do not fail the
        // check.
        assertTrue(categoryNames().containsAll(listOf("Hobbies", "Travel")))
    }

    /**
     * Calls the list adapter's swipe handler as a swipe would, with the position of the first
     * category called [name]. Every listed item is cast to Category3, and a name that is not
     * listed gives position -1.
     */
    private fun Activity.swipe(name: String, action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction) {
        val list = categoryList()
        (list.adapter as SwipeListener).onActionClicked(action, list.categoriesOrRules.indexOfFirst { (it as Category3).name == name })
    }

    /** Confirms the alert whose positive button says [action], once the alerts queued before it are acknowledged. */
    private fun confirm(action: String) {
        // Each pass clicks the positive button of the newest showing alert, whatever it says, and
        // ends only when that button reads [action]. For example, with an alert reading OK over
        // the delete question, the first pass clicks OK and fails, and the second clicks Delete
        // and succeeds.
        idleUntil("alert to $action") {
            val alert = ShadowDialog.getShownDialogs().filter { it.isShowing }.filterIsInstance<AlertDialog>().lastOrNull()
            val button = alert?.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.performClick()
            button?.text == action
        }
    }

    @Test
    fun aCategoryIsRenamedFromItsSwipeAction() {
        val screen = openCategoryManagement().get()
        screen.addCategory("Garden")
        // RENAME opens a name dialog, which the next line takes as the latest dialog.
        screen.swipe("Garden", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.RENAME)
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Garden and balcony")
        idleUntil("renamed category") { categoryNames().contains("Garden and balcony") }
    }

    @Test
    fun aCategoryIsDeletedFromItsSwipeAction() {
        val screen = openCategoryManagement().get()
        screen.addCategory("Lottery")
        screen.swipe("Lottery", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.DELETE)
        confirm(GenericStrings.delete())
        idleUntil("deleted category") { !categoryNames().contains("Lottery") }
    }

    @Test
    fun aCategoryIsMovedFromItsSwipeAction() {
        val controller = openCategoryManagement()
        val screen = controller.get()
        screen.addCategory("Pets")
        screen.addCategory("Cat food")
        // MOVE starts a category picker, which controller.next() returns as the next started
        // activity.
        screen.swipe("Cat food", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.MOVE)
        val pickerController = controller.next()
        val picker = pickerController.get()
        // The picker's menu holds one entry, and it adds a category.
        val menu = picker.findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.toolbar).menu
        assertEquals(listOf("Add category"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Runs the menu's only entry; its name dialog adds Toys, which is then expected among the
        // stored categories.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Toys")
        idleUntil("category added in the picker") { categoryNames().contains("Toys") }
        picker.findViewById<CategoryOrRuleList>(ViewIds.category_list).tapRow("Pets")
        picker.window.decorView.tapText(GenericStrings.move())
        // Back on the management screen, the move is checked in the store: Cat food's parent must
        // be named Pets.
        controller.back(pickerController)
        idleUntil("moved category") { storedCategory("Cat food") { it.parent?.name } == "Pets" }
        // The list holds the top-level categories; a category added after the move is listed too.
        screen.addCategory("Vet")
        // The filter keeps only this test's three names. Cat food is absent because it now sits
        // under Pets, and Pets is expected before Vet.
        assertEquals(listOf("Pets", "Vet"), screen.categoryList().categoriesOrRules.map { (it as Category3).name }.filter { it in listOf("Pets", "Cat food", "Vet") })

        // Its parent deleted, the sub-category moves up as the subcategory question offers.
        screen.swipe("Pets", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.DELETE)
        // Deleting a parent asks about its sub-categories; this answer moves them up, so Cat food
        // is expected to have no parent.
        confirm(LocalizedStrings.DeleteCategoryAlertsStrings.subcategoriesMoveUpButton())
        idleUntil("deleted parent") { !categoryNames().contains("Pets") && storedCategory("Cat food") { it.parent } == null }
    }

    @Test
    fun anEmptyNameCannotBeSaved() {
        val dialog = openCategoryManagement().get().openAddDialog()
        val save = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val field = dialog.findViewById<EditText>(ViewIds.title_edit_text)!!

        // Save is disabled for an empty field, enabled once it holds text, and disabled again when
        // cleared.
        assertFalse(save.isEnabled)
        field.setText("Food")
        assertTrue(save.isEnabled)
        field.setText("")
        assertFalse(save.isEnabled)
    }

    @Test
    fun theSearchListsTheCategoriesWhoseNameHoldsTheText() {
        val controller = openCategoryManagement()
        controller.get().addCategory("Groceries")
        controller.get().addCategory("Hobby")
        controller.get().findViewById<View>(R.id.action_search).performClick()
        val search = controller.next().get()
        // The query is set without submitting. Only Groceries is expected, matched despite its
        // capital G, and not Hobby.
        allViews(search.window.decorView).filterIsInstance<SearchView>().first().setQuery("gro", false)
        val found = search.findViewById<CategoryOrRuleList>(ViewIds.most_used_list)
        idleUntil("the category found") { found.categoriesOrRules.map { (it as Category3).name } == listOf("Groceries") }
    }
}
