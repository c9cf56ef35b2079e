/*
 * Lists financial plans for the user to pick, in one of two modes kept in the presenter state. The
 * init block writes the constructor's access key and filter flag into that state, so later calls
 * read them through getOrCreateState. With filtering on, the list holds only plans for that access
 * key, and back is left unhandled. Otherwise it holds regular and cancelled plans, and back closes
 * the app. Picking a plan passes the record to the navigator.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.navigation2.Navigator
import app.util.financialPlanRepository
import de.veldadex.ui.view.ContractListView
import java.io.Serializable

class ContractSelectionPresenter(

    accessKey: String?,
    filterForAccessKey: Boolean,
    private val contractSelectionView: ContractListView,
    private val contractSelectionNavigator: Navigator,
    savedState: Serializable?,
    realmWriter: RealmWriter
) :
    BasePresenter<ContractSelectionPresenter.ContractSelectionPresenterState>
        (realmWriter, savedState),
    ContractListView.ContractListListener {

    init {
        val presenterState = ContractSelectionPresenterState(accessKey, filterForAccessKey)
        updateState(presenterState)
        contractSelectionView.setListener(this)
        contractSelectionView.show()
    }

    /**
     * The defaults are no access key and filtering off, which selects the regular and cancelled
     * plans list.
     */
    override fun createInitialState(): ContractSelectionPresenterState {
        return ContractSelectionPresenterState()
    }

    override fun onResume2() {
        loadContracts()
    }

    private fun loadContracts() {
        // With no session, the view is not given a list.
        session?.let {
            val contracts = if (getOrCreateState().filterForDocutainAccessKey) {
                // In filtering mode the key is asserted non-null, so filterForAccessKey true with
                // a null accessKey throws here. Plans whose identifier is empty are dropped in
                // both branches.
                financialPlanRepository(it)?.getPlansByDocutainAccessKey(getOrCreateState().docutainAccessKeyForLinkingAttachment!!)?.filter { it.identifier.length > 0 }
            } else {
                financialPlanRepository(it)?.getRegularAndCancelledPlans()?.filter { it.identifier.length > 0 }
            }
            // A null repository or a null result still gives the view an empty list.
            contractSelectionView.setListOfContracts(contracts.orEmpty())
        }
    }

    override fun onBackPressed3(): Boolean {

        // Returning false leaves the back press to the caller. Returning true means it was
        // consumed after navigating away.
        return if (getOrCreateState().filterForDocutainAccessKey) {
            false
        } else {
            contractSelectionNavigator.navigate("NAVIGATE_CLOSE_APP")
            true
        }
    }

    override fun onContractSelected(clickedContract: BankAccountRecord) {
        contractSelectionNavigator.navigate(clickedContract)
    }

    data class ContractSelectionPresenterState(
        val docutainAccessKeyForLinkingAttachment: String? = null,
        val filterForDocutainAccessKey: Boolean = false,
    ) : Serializable
}
