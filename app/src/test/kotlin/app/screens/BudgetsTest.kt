package app.screens

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.banking.mapping.toBigDecimal
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.util.financialPlanRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateBudgetFinancialPlanActivity
import com.norvonor.veldadex.android.ui.SelectBudgetIconActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.interactor.CreateCategoryInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** Budgets: created from the budget list (icon, name, amount, categories); one without an amount cannot be saved. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BudgetsTest {
    private val application = RuntimeEnvironment.getApplication()
    private lateinit var categories: Map<String, String>

    @Before
    fun firstStart() {
        val analytics = createMasterPassword("budgets master password").analyticsCollector
        CreateCategoryInteractor(analytics).createCategory("Food")
        CreateCategoryInteractor(analytics).createCategory("Household")
        val byName = { queryWithRealm { categoryRepository(it).findAll().associate { category -> category.name to category.id } }.orEmpty() }
        idleUntil("categories") { byName().keys.containsAll(listOf("Food", "Household")) }
        categories = byName()
    }

    private fun budgets() = queryWithRealm { financialPlanRepository(it).getBudgetPlans().associate { plan -> plan.alias to plan.toBigDecimal() } }.orEmpty()

    /** From the budget list's add button over the icons to the budget's form, with the name and the categories filled in. */
    private fun openFormWithNameAndCategory(name: String, category: String): ActivityController<CreateBudgetFinancialPlanActivity> {
        val intent = VeldadexScreenManager.createIntent(application, BudgetListFragment::class.java)
        val list = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        list.get().findViewById<View>(ViewIds.budget_list_view_add_budget_button).performClick()
        val icons = Robolectric.buildActivity(SelectBudgetIconActivity::class.java, shadowOf(list.pause().stop().get()).nextStartedActivity).setup()
        icons.get().findViewById<LinearLayout>(ViewIds.row_holder).getChildAt(1).performClick()
        val next = shadowOf(icons.pause().stop().get()).nextStartedActivity
        val form = Robolectric.buildActivity(CreateBudgetFinancialPlanActivity::class.java, next).setup()
        enter(form.get(), ViewIds.finplan_title, ViewIds.title_edit_text, name)
        form.get().findViewById<View>(ViewIds.budget_details_categories).performClick()
        val picker = shadowOf(form.get()).nextStartedActivityForResult
        shadowOf(form.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("SELECTED_CATEGORIES", arrayListOf(categories.getValue(category))))
        return form
    }

    /** A budget of 100.00 on the category, saved on its form; the form leaves the foreground. */
    private fun createBudget(name: String, category: String) {
        val form = openFormWithNameAndCategory(name, category)
        enter(form.get(), ViewIds.amount, ViewIds.amount_edit_text, "10000")
        shadowOf(form.get()).clickMenuItem(R.id.action_save)
        idleUntil("budget") { name in budgets() }
        assertTrue(form.get().isFinishing)
        form.pause().stop()
    }

    @Test
    fun aBudgetCreatedFromTheListIsStoredWithItsAmount() {
        createBudget("Groceries", "Household")

        assertEquals(0, BigDecimal("100.00").compareTo(budgets()["Groceries"]))
    }

    @Test
    fun aBudgetWithoutAmountCannotBeSaved() {
        val form = openFormWithNameAndCategory("No amount", "Household")

        idleUntil("menu") { form.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save) != null }
        assertFalse(form.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save).isVisible)
        form.pause().stop()
    }
}
