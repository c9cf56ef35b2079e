package app.screens

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.data.model.Category3
import app.persistence.queryWithRealm
import app.util.categoryRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.widget.CategoryOrRuleList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Category management as settings opens it. */
fun openCategoryManagement() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
    VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), CategoryManagementScreen::class.java)).setup()

fun Activity.categoryList(): CategoryOrRuleList = findViewById(ViewIds.category_list)

fun Activity.openAddDialog(): AlertDialog {
    findViewById<View>(ViewIds.add_category_layout).performClick()
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** The name typed into the dialog's field and confirmed. */
fun AlertDialog.enter(name: String) {
    findViewById<EditText>(ViewIds.title_edit_text)!!.setText(name)
    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** A category added on the management screen, once it is listed. */
fun Activity.addCategory(name: String) {
    openAddDialog().enter(name)
    idleUntil("category $name in the list") { categoryList().categoriesOrRules.any { (it as Category3).name == name } }
}

/** What [read] takes from the stored category called [name]. */
fun <T> storedCategory(name: String, read: (Category3) -> T): T? =
    queryWithRealm { realm -> categoryRepository(realm).findAll(true).firstOrNull { it.name == name }?.let(read) }

fun categoryNames() = queryWithRealm { realm -> categoryRepository(realm).findAll(true).map { it.name } }.orEmpty()

/** The details of a category added on category management, as its row there opens them (a modal screen). */
fun openCategoryDetails(name: String): Activity = openCategoryManagement().run {
    get().addCategory(name)
    get().categoryList().tapRow(name)
    next().get()
}

/** The details' edit mode, as their menu item opens it over them in the same window. */
fun Activity.openEditMode(): Activity {
    shadowOf(this).clickMenuItem(R.id.action_edit_mode)
    idleUntil("edit mode") { findViewById<View>(ViewIds.edit_category_details_view) != null }
    return this
}
