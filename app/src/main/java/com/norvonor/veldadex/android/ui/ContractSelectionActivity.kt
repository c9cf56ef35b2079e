/*
 * Shows ContractSelectionPresenter's contract list for one attachment key taken from the starting
 * intent, along with a flag that says whether the list is filtered to that key. Both values are
 * read from the intent extras on every access, so they stay the same across recreation. The
 * activity forwards lifecycle calls, back presses and state saving to the presenter. The presenter
 * answers through SelectionNavigator: a close command finishes this activity and those below it in
 * the task, and a chosen BankAccountRecord opens FinancialPlanDetailsFragment for it.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.data.model.BankAccountRecord
import app.navigation2.Navigator
import app.presenter.ContractSelectionPresenter
import app.screens.FinancialPlanDetailsFragment
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.BudgetsInteractor

/**
 * Lists the contracts a document attachment can be linked to (or, with the filter on, the contracts
 * already linked to it) and opens the chosen contract's details.
 */
class ContractSelectionActivity : ProtectedActivity() {

    lateinit var financialPlansViewDataUseCase: BudgetsInteractor

    private lateinit var presenter: ContractSelectionPresenter

    /**
     * This is null when the intent carries no such extra. createIntent always sets both extras.
     */
    private val accessKey: String? get() = intent.getStringExtra(ACCESS_KEY_EXTRA)
    private val filterForAccessKey: Boolean get() = intent.getBooleanExtra(FILTER_EXTRA, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_selection)
        Application.component.inject(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        // kernelSession!! throws NullPointerException if no session exists when the screen is
        // created.
        presenter = ContractSelectionPresenter(
            accessKey,
            filterForAccessKey,
            findViewById(R.id.contract_selection_view),
            SelectionNavigator(),
            savedInstanceState?.getSerializable(PRESENTER_STATE_KEY),
            kernelSession!!
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume2()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The presenter is released here, after the last onPause has already reached it.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!presenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(PRESENTER_STATE_KEY, presenter.presenterState)
    }

    private inner class SelectionNavigator : Navigator {
        override fun navigate(target: Any?) {
            // A target that matches no branch is ignored.
            when (target) {
                "NAVIGATE_CLOSE_APP" -> finishAffinity()
                // A chosen contract opens its details; outside the filter the attachment is linked there.
                is BankAccountRecord -> FinancialPlanDetailsFragment.open(
                    NavigationFactory().ExtendedNavigationArgs(),
                    target.identifier,
                    docutainAccessKey = accessKey,
                    linkAttachment = !filterForAccessKey
                )
            }
        }
    }

    companion object {
        private const val ACCESS_KEY_EXTRA = "DOCUTAIN_ACCESS_KEY_EXTRA"
        private const val FILTER_EXTRA = "CONTRACT_FILTER_ACTIVE_EXTRA"
        private const val PRESENTER_STATE_KEY = "CONTRACT_SELECTION_PRESENTER_STATE"

        /**
         * The filter defaults to off. For example, createIntent(ctx, id) leaves filterForAccessKey
         * false, so choosing a contract opens it with linkAttachment true. Passing true opens it
         * with linkAttachment false.
         */
        fun createIntent(context: Context, uuidOfAttachedFile: String, isContractFilterActive: Boolean = false): Intent =
            Intent(context, ContractSelectionActivity::class.java)
                .putExtra(ACCESS_KEY_EXTRA, uuidOfAttachedFile)
                .putExtra(FILTER_EXTRA, isContractFilterActive)
    }
}
