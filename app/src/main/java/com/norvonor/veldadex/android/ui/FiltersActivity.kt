/*
 * Hosts the transaction filter editor. onCreate reads the current TransactionFilter, the screen
 * type and the navigation goal from the extras written by createIntent, and gives them and any
 * saved state to a FiltersPresenter. The presenter drives the view and calls
 * FiltersNavigationListener, which returns the edited filter as an OK result, opens a transaction
 * search, cancels, or opens the account filter screen with request code 1234. That screen's result
 * comes back through onActivityResult and goes to the presenter. Back, resume and state saving are
 * forwarded to the presenter, so onCreate must have run first.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.navigation2.Navigator
import app.presenter.FilterAccountsPresenter
import app.presenter.FiltersPresenter
import app.screens.FilterAccountsFragment
import app.screens.TransactionListFragment
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.transaction.filter.TransactionFilter
import de.veldadex.ui.model.FiltersNavigationModel
import de.veldadex.ui.view.FiltersView
import de.veldadex.ui.view.TransactionListView2

class FiltersActivity : ProtectedActivity() {

    /**
     * Defaults to SEARCH, but onCreate always overwrites it from the intent; the navigation
     * listener passes it on when opening the transaction list.
     */
    private var transactionScreen: TransactionListView2.ScreenType =
            TransactionListView2.ScreenType.SEARCH

    /**
     * Null until onCreate assigns it; onBackPressed, onResume and onSaveInstanceState dereference
     * it with !!, so they depend on onCreate having run.
     */
    private var presenter: FiltersPresenter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1234 is the request code used when opening the filter-accounts screen below, so
        // only that screen's OK result is handled here. It is read under the same key this
        // activity uses for its own result.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // Expects an OK result to carry an intent holding a TransactionFilter under this key;
            // a missing intent or a different type makes this line throw.
            val requestModel = data!!.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
            presenter?.onFilterChanged(requestModel, true)
        }
    }

    override fun onBackPressed() {
        // When the presenter consumes the back press by returning true, the activity stays open;
        // only otherwise does the default handling run.
        if (presenter!!.onBackPressed3()) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filters)
        setSupportActionBar(findViewById(R.id.toolbar))

        // All three extras are read with !! and unchecked casts, so the activity must be started
        // with an intent built by createIntent, which writes every one of these keys.
        val currentFilter = intent.extras!!
                .getSerializable("FILTER_REQUEST_MODEL_EXTRA") as TransactionFilter

        this.transactionScreen = intent.extras!!
                .getSerializable("TRANSACTION_SCREEN_EXTRA") as TransactionListView2.ScreenType

        val filterNavigationGoal = intent.extras!!
                .getSerializable("NAVIGATION_GOAL_EXTRA") as FiltersNavigationModel.FilterNavigationGoal

        val view = findViewById<FiltersView>(ViewIds.filters_view)
        val navigationListener = FiltersNavigationListener()
        // Null on first launch; after recreation it holds what onSaveInstanceState stored under
        // the same key, so the presenter can restore itself.
        val state = savedInstanceState?.getSerializable("FILTERS_ACTIVITY_PRESENTER_STATE")
        presenter = FiltersPresenter(
                currentFilter,
                transactionScreen,
                view,
                navigationListener,
                filterNavigationGoal,
                state
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun onResume() {
        super.onResume()
        presenter!!.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("FILTERS_ACTIVITY_PRESENTER_STATE", presenter!!.presenterState)
    }

    private inner class FiltersNavigationListener : Navigator {

        override fun navigate(requestModel: Any?) {
            // Requests come either as a FiltersNavigationModel, handled by its goal, or as a
            // String command; a request of any other type does nothing.
            if (requestModel is FiltersNavigationModel) {
                when (requestModel.filterNavigationGoal) {
                    // Hands the edited filter back under the key that callers, including
                    // onActivityResult above, read it from.
                    FiltersNavigationModel.FilterNavigationGoal.GOAL_DISMISS_WITH_RESULT -> {
                        val intent = Intent()
                        intent.putExtra(
                                "RESULTING_FILTER_REQUEST_MODEL",
                                requestModel.transactionFilter
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    // A null filter is replaced by TransactionFilter.empty(); this activity is not
                    // finished here.
                    FiltersNavigationModel.FilterNavigationGoal.GOAL_OPEN_SEARCH -> {
                        val navigationArguments =
                            NavigationFactory().ExtendedNavigationArgs(fullStateEnabled = true)
                        TransactionListFragment.start(
                                navigationArguments,
                                requestModel.transactionFilter ?: TransactionFilter.empty(),
                                transactionScreen
                        )
                    }
                    else -> {
                    }
                }
            } else if (requestModel is String) {
                when (requestModel) {
                    "NAVIGATE_CANCEL_FILTERING" -> finish()
                    "NAVIGATE_FILTER_ACCOUNTS_SCREEN" -> {
                        val navigationArguments =
                            NavigationFactory().ExtendedNavigationArgs(requestCode = 1234)
                        // If the presenter or its current filter is null, the account screen is
                        // not opened.
                        presenter?.currentFilter?.let {
                            FilterAccountsFragment.navigate(navigationArguments, it, false,
                                FilterAccountsPresenter.FilterAccountsSettings(showBottomToolbar = false)
                            )
                        }
                    }
                    else -> throw IllegalStateException("Unknown navigation request for FiltersNavigator")
                }
            }
        }
    }

    companion object {

        /**
         * Packs the filter, screen type and goal into a Bundle under the exact keys onCreate
         * reads, then attaches it as the intent's extras.
         */
        fun createIntent(
            context: Context,
            currentTransactionFilter: TransactionFilter,
            transactionScreen: TransactionListView2.ScreenType,
            filterNavigationGoal: FiltersNavigationModel.FilterNavigationGoal
        ) = Bundle().apply {
            putSerializable("FILTER_REQUEST_MODEL_EXTRA", currentTransactionFilter)
            putSerializable("TRANSACTION_SCREEN_EXTRA", transactionScreen)
            putSerializable("NAVIGATION_GOAL_EXTRA", filterNavigationGoal)
        }.let { bundle ->
            Intent(context, FiltersActivity::class.java).apply {
                putExtras(bundle)
            }
        }
    }
}
