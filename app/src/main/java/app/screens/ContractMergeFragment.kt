/*
 * Hosts a ContractMergeView under a ContractMergePresenter and turns the presenter's navigation
 * hints into a screen result. onCreate runs injection, and onViewCreated sets the title and builds
 * the presenter with the found view, a CategoryListener and the injector. When the listener gets a
 * BankAccountRecord, its identifier goes back under SELECTED_FIXED_COST with RESULT_OK. The home
 * button goes back.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.data.model.BankAccountRecord
import app.navigation2.Navigator
import app.presenter.ContractMergePresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.ContractMergeView

/**
 * Screen for merging contracts.
 */
class ContractMergeFragment : BaseScreen<ContractMergePresenter>() {
    private val layoutId = R.layout.contract_merge_screen

    override val layoutResId: Int get() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = context?.resources?.getString(R.string.financial_plans_tab_title)!!
        setHomeAsUpEnabled(true)
        presenter = ContractMergePresenter(
            requireView().findViewById<ContractMergeView>(ViewIds.contract_merge_view),
            CategoryListener(),
            injector
        )
    }

    /**
     * Returns the identifier of the selected fixed cost as result.
     */
    private inner class CategoryListener : Navigator {
        /**
         * Hints of any other type are ignored. When navigationHost is null nothing happens, so no
         * result is returned.
         */
        override fun navigate(hint: Any?) {
            when (hint) {
                is BankAccountRecord -> {
                    navigationHost?.let {
                        val extras = Bundle().apply {
                            putString("SELECTED_FIXED_COST", hint.identifier)
                        }
                        it.openCurrentForResult(Activity.RESULT_OK, extras)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the up button as handled, so the base class does not process it
            // as well.
            android.R.id.home -> {
                navigateBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
