/*
 * Shows the user's regular financial plans in a FixedCostsView, leaving out automatically
 * identified ones, and passes the plan the user picks to the navigator. onResume2 queries the live
 * plans and registers a change listener. onPause hides the view and disposes that list, so each
 * resume starts a fresh query.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.navigation2.Navigator
import app.util.disposeList
import app.util.financialPlanRepository
import app.util.identifiedAutomatically
import app.util.onListChange
import de.veldadex.ui.view.FixedCostsView
import io.realm.RealmResults

class ContractMergePresenter(
    private val contractMergeView: FixedCostsView,
    private val contractMergeNavigator: Navigator,
    realmWriter: RealmWriter?
) : BasePresenter2(realmWriter), FixedCostsView.FixedCostsListener {

    /**
     * Null when no session exists. It is kept so onPause can dispose the live list.
     */
    private var regularFinancialPlans: RealmResults<BankAccountRecord>? = null

    init {
        contractMergeView.setListener(this)
    }

    private fun loadRegularFinancialPlans() {
        val session = this.session
        regularFinancialPlans =
            session?.financialPlanRepository()?.getRegularPlans()?.also { regularPlans ->
                regularPlans.onListChange { fixedCostPlans ->
                    // only plans that were not identified automatically
                    contractMergeView.setFixedCosts(
                        fixedCostPlans.filter { financialPlan ->
                            !financialPlan.identifiedAutomatically
                        }
                    )
                }
            }
    }

    override fun onPause() {
        contractMergeView.hide()
        // Ends the listener registered on resume, so no updates reach the hidden view.
        regularFinancialPlans?.disposeList()
    }

    override fun onResume2() {
        loadRegularFinancialPlans()
        contractMergeView.show2()
    }

    override fun onFixedCostSelected(fixedCostToMergeWith: BankAccountRecord) {
        contractMergeNavigator.navigate(fixedCostToMergeWith)
    }

    override fun onBackPressed3(): Boolean {
        return false
    }
}
