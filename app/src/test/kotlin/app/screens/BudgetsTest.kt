package app.screens

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.banking.mapping.toBigDecimal
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.util.financialPlanRepository
import app.util.formatAmount
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.CreateBudgetFinancialPlanActivity
import com.norvonor.veldadex.android.ui.SelectBudgetIconActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.allViews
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

    @Before
    fun firstStart() {
        val analytics = createMasterPassword("budgets master password").analyticsCollector
        CreateCategoryInteractor(analytics).createCategory("Food")
        CreateCategoryInteractor(analytics).createCategory("Household")
        val byName = { queryWithRealm { categoryRepository(it).findAll().associate { category -> category.name to category.id } }.orEmpty() }
        idleUntil("categories") { byName().keys.containsAll(listOf("Food", "Household")) }
    }

    /** A finger's tap at the middle of the view as its window shows it: the view on top there takes it. */
    private fun fingerTap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    private fun budgets() = queryWithRealm { financialPlanRepository(it).getBudgetPlans().associate { plan -> plan.alias to plan.toBigDecimal() } }.orEmpty()

    /** From the budget list's add button over the icons to the budget's form, with the name and the categories filled in
     *  (chosen in the category picker that the form opens). */
    private fun openFormWithNameAndCategory(name: String, category: String): ActivityController<CreateBudgetFinancialPlanActivity> {
        val form = openFormWithName(name)
        form.get().findViewById<View>(ViewIds.budget_details_categories).performClick()
        val picker = form.next()
        // The category's row of the picker's tree, checked with a finger's tap on its name, and the picker's done.
        idleUntil("the category's row") { allViews(picker.get().window.decorView).any { it.isShown && it.width > 0 && (it as? TextView)?.text == category } }
        fingerTap(allViews(picker.get().window.decorView).first { it.isShown && it.width > 0 && (it as? TextView)?.text == category })
        // The list binds the row again for its new state.
        idleUntil("the category checked") {
            allViews(picker.get().window.decorView).any { (it as? TextView)?.text == category && (it.parent as View).findViewById<CheckBox>(ViewIds.checkbox).isChecked }
        }
        picker.get().findViewById<View>(R.id.action_save).performClick()
        form.back(picker)
        idleUntil("the category on the form") { category in texts(form.get().findViewById(ViewIds.budget_details_categories)) }
        return form
    }

    /** From the budget list's add button over the icons to the budget's form, with the name filled in. */
    private fun openFormWithName(name: String): ActivityController<CreateBudgetFinancialPlanActivity> {
        val intent = VeldadexScreenManager.createIntent(application, BudgetListFragment::class.java)
        val list = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup()
        list.get().findViewById<View>(ViewIds.budget_list_view_add_budget_button).performClick()
        val icons = Robolectric.buildActivity(SelectBudgetIconActivity::class.java, shadowOf(list.pause().stop().get()).nextStartedActivity).setup()
        icons.get().findViewById<LinearLayout>(ViewIds.row_holder).getChildAt(1).performClick()
        val next = shadowOf(icons.pause().stop().get()).nextStartedActivity
        val form = Robolectric.buildActivity(CreateBudgetFinancialPlanActivity::class.java, next).setup()
        enter(form.get(), ViewIds.finplan_title, ViewIds.title_edit_text, name)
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
    fun aBudgetCreatedFromTheListIsStoredWithItsAmountAndIcon() {
        createBudget("Groceries", "Household")

        assertEquals(0, BigDecimal("100.00").compareTo(budgets()["Groceries"]))
        // The icon chosen (the second: food) is the budget's icon, the one its list, card, details and edit screen read.
        assertEquals("food", queryWithRealm { financialPlanRepository(it).getBudgetPlans().single().obstID })
    }

    @Test
    fun aBudgetWithoutAmountCannotBeSaved() {
        // Not "Household": the files stay between the tests, and a category of another budget can't be chosen.
        val form = openFormWithNameAndCategory("No amount", "Food")

        idleUntil("menu") { form.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save) != null }
        assertFalse(form.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save).isVisible)
        form.pause().stop()
    }

    @Test
    fun anAmountClearedInItsDialogReadsZero() {
        val form = openFormWithName("Cleared amount")
        enter(form.get(), ViewIds.amount, ViewIds.amount_edit_text, "10000")
        assertEquals(BigDecimal("100.00").formatAmount("EUR"), form.get().findViewById<TextView>(ViewIds.amount).text.toString())

        enter(form.get(), ViewIds.amount, ViewIds.amount_edit_text, "")
        assertEquals(BigDecimal("0.00").formatAmount("EUR"), form.get().findViewById<TextView>(ViewIds.amount).text.toString())
        form.pause().stop()
    }
}
