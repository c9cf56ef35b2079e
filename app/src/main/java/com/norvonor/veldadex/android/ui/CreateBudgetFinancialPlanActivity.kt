/*
 * Shows the screen for creating or editing a budget financial plan. createIntent puts an optional
 * plan id, an optional name and a required FinancialPlanScreen source into extras, and onCreate
 * reads them back to build a CreateBudgetFinancialPlanPresenter. That presenter also gets the
 * toolbar and save-menu controllers and any serialized state saved earlier. The presenter asks for
 * navigation by passing strings or a list to NavigationListener, which opens the tag, icon and
 * category pickers with request codes. When a picker returns, onActivityResult matches its request
 * code and passes the result back through updateIcon, setTags or setCategories.
 * onSaveInstanceState stores the presenter state so that a recreated activity keeps the user's
 * edits.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.analytics.FinancialPlanScreen
import app.screens.AddTagsIntoBudgetFragment
import app.screens.CategorySelectionScreen
import app.menu.SaveMenuPresenter
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.presenter.CreateBudgetFinancialPlanPresenter
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.view.CreateBudgetFinancialPlanView

class CreateBudgetFinancialPlanActivity : ProtectedActivity() {

    /**
     * Built in onCreate. onResume binds it to the support action bar and onPause disposes it, so
     * each resume binds it again.
     */
    private lateinit var actionBarViewController: ToolbarPresenter
    /**
     * Created with the activity so that it exists both when onCreateOptionsMenu attaches the menu
     * and when the presenter receives it.
     */
    private val optionsMenuController: SaveMenuPresenter = SaveMenuPresenter()
    private var presenter: CreateBudgetFinancialPlanPresenter? = null
    /**
     * Kept as a field because the navigator reuses it for the tags picker and for the category
     * picker, which gets "" when it is null.
     */
    private var budgetFinancialPlanId: String? = null
    /**
     * Read by the icon picker launch, which falls back to PLANS_LIST if it is null.
     */
    private var financialPlanSource: FinancialPlanScreen? = null

    companion object {
        private const val BUDGET_FINANCIAL_PLAN_EXTRA = "CREATE_BUDGET_ACTIVITY_BUDGET_FINANCIAL_PLAN_EXTRA"
        private const val BUDGET_EXTRA = "CREATE_BUDGET_ACTIVITY_BUDGET_EXTRA"
        private const val FINANCIAL_PLAN_SOURCE_EXTRA = "CREATE_BUDGET_ACTIVITY_FINANCIAL_PLAN_SOURCE_EXTRA"
        private const val PRESENTER_STATE = "CREATE_BUDGET_ACTIVITY_PRESENTER_STATE"

        /**
         * A null id or name is written as a null extra, and getStringExtra returns null for it in
         * onCreate. The source has no default because onCreate casts that extra to a non-null
         * FinancialPlanScreen.
         */
        fun createIntent(
            context: Context,
            budgetFinancialPlanId: String? = null,
            budgetName: String? = null,
            financialPlanSource: FinancialPlanScreen
        ): Intent {
            val intent = Intent(context, CreateBudgetFinancialPlanActivity::class.java)
            intent.putExtra(BUDGET_FINANCIAL_PLAN_EXTRA, budgetFinancialPlanId)
            intent.putExtra(BUDGET_EXTRA, budgetName)
            intent.putExtra(FINANCIAL_PLAN_SOURCE_EXTRA, financialPlanSource)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.create_budget_screen)
        Application.component.inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBarViewController =
                ToolbarPresenter(this)
        val view: CreateBudgetFinancialPlanView = findViewById(ViewIds.create_budget_view)
        val navigationListener: Navigator = NavigationListener()
        // Null on first launch; after recreation it holds the value written in
        // onSaveInstanceState.
        val presenterState = savedInstanceState?.getSerializable(PRESENTER_STATE)

        budgetFinancialPlanId = intent.getStringExtra(BUDGET_FINANCIAL_PLAN_EXTRA)
        val budgetName = intent.getStringExtra(BUDGET_EXTRA)
        // The cast requires the extra to be present, which holds for intents built by
        // createIntent.
        financialPlanSource = intent.getSerializableExtra(FINANCIAL_PLAN_SOURCE_EXTRA) as FinancialPlanScreen


        presenter = CreateBudgetFinancialPlanPresenter(
            view,
            navigationListener,
            analyticsCollector,
            optionsMenuController,
            actionBarViewController,
            infoAlertQueue,
            presenterState,
            budgetName,
            budgetFinancialPlanId,
            financialPlanSource!!,
            kernelSession
        )
    }

    public override fun onResume() {
        super.onResume()

        actionBarViewController.setActionBar(supportActionBar)
        // Uses !! because onCreate always assigns the presenter before the first onResume.
        presenter!!.onResume2()
    }

    public override fun onPause() {
        // Teardown runs in the reverse order of onResume: presenter, then toolbar binding, then
        // super.
        presenter!!.onPause()
        actionBarViewController.dispose()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_create_financial_plan, menu)
        optionsMenuController.attachMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through onBackPressed so the presenter can intercept it as well. Any other
        // item returns whatever the save menu controller returns.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                optionsMenuController.onMenuItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        if (presenter?.onBackPressed3() != true) {
            super.onBackPressed()
        }
    }

    private inner class NavigationListener() : Navigator {
        override fun navigate(viewModel: Any?) {
            when (viewModel) {
                is String -> {
                    // "NAVIGATE_CLOSE" and any unrecognised string both finish the activity. A
                    // model that is neither a String nor a List is ignored.
                    when {
                        viewModel == "NAVIGATE_CLOSE" -> {
                            finish()
                        }
                        viewModel == "NAVIGATE_TO_TAGS_PICKER" -> {
                            // Request code of the tags picker
                            val args = NavigationFactory().ExtendedNavigationArgs(requestCode = 8724)

                            // Passes the tags the presenter currently holds, or an empty list if
                            // there is no presenter.
                            AddTagsIntoBudgetFragment.open(
                                args,
                                budgetFinancialPlanId,
                                presenter?.selectedTags ?: emptyList()
                            )
                        }
                        viewModel == "NAVIGATE_BUDGET_ICONS" -> {
                            // Request code 8723 is the one onActivityResult matches to deliver the
                            // chosen icon.
                            startActivityForResult(
                                SelectBudgetIconActivity.createIntent(
                                    this@CreateBudgetFinancialPlanActivity,
                                    financialPlanSource ?: FinancialPlanScreen.PLANS_LIST
                                ),
                                8723
                            )
                        }
                        else -> {
                            finish()
                        }
                    }
                }
                is List<*> -> {
                    // Request code of the category picker
                    val args = NavigationFactory().ExtendedNavigationArgs(requestCode = 8726)

                    // A List model opens the category picker with those strings. Its result
                    // returns under request code 8726.
                    CategorySelectionScreen.launch(
                        args,
                        viewModel as List<String>,
                        CategorySelectionView2.CategorySelectionMode.BudgetCategorySelection,
                        budgetFinancialPlanId ?: ""
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves null if there is no presenter, and onCreate then passes that null on as the
        // presenter state.
        outState.putSerializable(PRESENTER_STATE, presenter?.presenterState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are forwarded, so a cancelled picker leaves the presenter
        // unchanged. For example, request 8724 with RESULT_OK reads "SELECTED_TAGS_FOR_BUDGET" and
        // calls setTags.
        if (requestCode == 8723 && resultCode == Activity.RESULT_OK) {
            presenter?.updateIcon(data?.getStringExtra("SELECT_BUDGET_ICON"))
        } else if (requestCode == 8724 && resultCode == Activity.RESULT_OK) {
            presenter?.setTags(data?.getSerializableExtra("SELECTED_TAGS_FOR_BUDGET") as List<String>)
        } else if (requestCode == 8726 && resultCode == Activity.RESULT_OK) {
            presenter?.setCategories(data?.getSerializableExtra("SELECTED_CATEGORIES") as List<String>)
        }
    }
}
