/*
 * Lets the user pick a budget icon through SelectBudgetIconPresenter and then either hands the
 * choice back to the caller or opens the budget creation screen. The launching intent must carry a
 * FinancialPlanSource, which onCreate reads. onCreate also builds the presenter with a
 * NavigationListener, and every outcome then flows through that listener's navigate calls. Back,
 * pause and resume are forwarded to the presenter, and the presenter's state is written into the
 * saved-instance bundle.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.norvonor.veldadex.android.R
import app.analytics.FinancialPlanScreen as FinancialPlanSource
import app.navigation2.Navigator
import app.presenter.SelectBudgetIconPresenter
import de.veldadex.ui.view.SelectBudgetIconView
import de.veldadex.ui.widget.ProgressBar

class SelectBudgetIconActivity : ProtectedActivity() {

    /**
     * This is null until onCreate runs, and every !! use below assumes that onCreate has already
     * happened.
     */
    private var presenter: SelectBudgetIconPresenter? = null
    /**
     * It is only needed when no caller waits for a result, because it is then forwarded to
     * CreateBudgetFinancialPlanActivity.
     */
    private var financialPlanSource: FinancialPlanSource? = null

    override fun onBackPressed() {
        // A true result means the presenter consumed the back press, so the activity stays open.
        if (presenter!!.onBackPressed3()) {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_budget_icon_screen)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        val navigationListener = NavigationListener()

        val view = findViewById<View>(R.id.select_budget_icon_view) as SelectBudgetIconView

        (findViewById<View>(R.id.refresh_progress) as ProgressBar).visibility = View.GONE

        // Casting a missing extra to the non-null type throws, so the intent must come from
        // createIntent.
        financialPlanSource = intent.getSerializableExtra("FINANCIAL_PLAN_SOURCE_EXTRA") as FinancialPlanSource
        presenter = SelectBudgetIconPresenter(view, navigationListener)
        financialPlanSource = intent.getSerializableExtra("FINANCIAL_PLAN_SOURCE_EXTRA") as FinancialPlanSource

    }

    override fun onPause() {
        presenter!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val presenterState = presenter!!.presenterState
        outState.putSerializable("SELECT_BUDGET_ICON_ACTIVITY_PRESENTER_STATE", presenterState)
    }

    private inner class NavigationListener : Navigator {

        /**
         * Only String destinations are acted on; any other value is ignored. "NAVIGATE_CLOSE" just
         * closes the screen, and any other string is treated as the chosen value.
         */
        override fun navigate(destination: Any?) {
            if ((destination is String)) {
                val destinationString = destination as String

                if (destinationString == ("NAVIGATE_CLOSE")) {
                    finish()
                } else {
                    // callingActivity is null when the screen was opened with startActivity rather
                    // than for a result. In that case the choice goes to a new budget screen, for
                    // example destination "Food" opens CreateBudgetFinancialPlanActivity with
                    // budgetName "Food" and a null id.
                    if (callingActivity == null) {
                        finish()
                        this@SelectBudgetIconActivity.startActivity(
                            CreateBudgetFinancialPlanActivity.createIntent(
                                this@SelectBudgetIconActivity,
                                budgetFinancialPlanId = null,
                                budgetName = destinationString, financialPlanSource = financialPlanSource!!
                            )
                        )
                    } else {
                        val returnIntent = Intent()
                        // Callers that started this screen for a result receive the chosen string
                        // under "SELECT_BUDGET_ICON" with RESULT_OK.
                        returnIntent.putExtra("SELECT_BUDGET_ICON", destination)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The caller must supply the source, because onCreate and the budget creation step both
         * rely on it.
         */
        fun createIntent(context: Context, source: FinancialPlanSource): Intent {
            val intent = Intent(context, SelectBudgetIconActivity::class.java)
            intent.putExtra("FINANCIAL_PLAN_SOURCE_EXTRA", source)

            return intent
        }
    }
}
