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
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeListener

/** Category management as settings opens it, after the first start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CategoryManagementTest {
    private val application = RuntimeEnvironment.getApplication()
    private val password = "categories master password"

    /** Until the start runs: the steps that creating the master password takes, through the app's own use cases. */
    @Before
    fun firstStart() {
        val startController = Robolectric.buildActivity(CreateMasterPasswordActivity::class.java).setup()
        val start = startController.get()
        start.storePasswordUseCase.storePassword(PasswordSubject.Password(password)).await()
        start.initializeAppUseCase.initUnifiedLogger().await()
        start.initializeAppUseCase.initializeApp().await()
        BankingKernelProvider.bankingAPI.initBankingKernel(Util.SHA256(password)!!)
        start.initializeAppUseCase.initializeWithPassword().lastOrError().await()
        if (RealmConfigurationHolder.getRealmConfiguration() == null) {
            RealmConfigurationHolder.initialize(application, PasswordKeyDeriver().deriveKey(password))
        }
        startController.pause().stop().destroy()
    }

    private fun categoryNames() = queryWithRealm { realm -> categoryRepository(realm).findAll(true).map { it.name } }.orEmpty()

    private fun openCategoryManagement() = openCategoryManagementController().get()

    private fun openCategoryManagementController() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, CategoryManagementScreen::class.java)).setup()


    private fun Activity.openAddDialog(): AlertDialog {
        findViewById<View>(ViewIds.add_category_layout).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.enter(name: String) {
        findViewById<EditText>(ViewIds.title_edit_text)!!.setText(name)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun Activity.addCategory(name: String) {
        openAddDialog().enter(name)
        idleUntil("category $name in the list") { categoryList().categoriesOrRules.any { (it as Category3).name == name } }
    }

    private fun Activity.categoryList() = findViewById<CategoryOrRuleList>(ViewIds.category_list)

    @Test
    fun categoriesAddedOnTheScreenAreListed() {
        val screen = openCategoryManagement()
        screen.addCategory("Hobbies")
        screen.addCategory("Travel")

        assertTrue(categoryNames().containsAll(listOf("Hobbies", "Travel")))
    }

    private fun Activity.swipe(name: String, action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction) {
        val list = categoryList()
        (list.adapter as SwipeListener).onActionClicked(action, list.categoriesOrRules.indexOfFirst { (it as Category3).name == name })
    }

    private fun category(name: String) = queryWithRealm { realm -> categoryRepository(realm).findAll(true).firstOrNull { it.name == name }?.let { it.parent?.name to it.isIncludedInReports() } }

    /** Confirms the alert whose positive button says [action], once the alerts queued before it are acknowledged. */
    private fun confirm(action: String) {
        idleUntil("alert to $action") {
            val alert = ShadowDialog.getShownDialogs().filter { it.isShowing }.filterIsInstance<AlertDialog>().lastOrNull()
            val button = alert?.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.performClick()
            button?.text == action
        }
    }

    @Test
    fun aCategoryIsRenamedFromItsSwipeAction() {
        val screen = openCategoryManagement()
        screen.addCategory("Garden")
        screen.swipe("Garden", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.RENAME)
        (ShadowDialog.getLatestDialog() as AlertDialog).enter("Garden and balcony")
        idleUntil("renamed category") { categoryNames().contains("Garden and balcony") }
    }

    @Test
    fun aCategoryIsDeletedFromItsSwipeAction() {
        val screen = openCategoryManagement()
        screen.addCategory("Lottery")
        screen.swipe("Lottery", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.DELETE)
        confirm(GenericStrings.delete())
        idleUntil("deleted category") { !categoryNames().contains("Lottery") }
    }

    @Test
    fun aCategoryIsMovedFromItsSwipeAction() {
        val controller = openCategoryManagementController()
        val screen = controller.get()
        screen.addCategory("Pets")
        screen.addCategory("Cat food")
        screen.swipe("Cat food", RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.MOVE)
        val pickerController = controller.next()
        val picker = pickerController.get()
        picker.findViewById<CategoryOrRuleList>(ViewIds.category_list).tapRow("Pets")
        picker.findViewById<View>(ViewIds.move_category_layout).performClick()
        controller.back(pickerController)
        idleUntil("moved category") { category("Cat food")?.first == "Pets" }
    }

    @Test
    fun anEmptyNameCannotBeSaved() {
        val dialog = openCategoryManagement().openAddDialog()
        val save = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val field = dialog.findViewById<EditText>(ViewIds.title_edit_text)!!

        assertFalse(save.isEnabled)
        field.setText("Food")
        assertTrue(save.isEnabled)
        field.setText("")
        assertFalse(save.isEnabled)
    }
}
