/*
 * Screen for editing the tags of a set of transactions. start puts three things in the arguments:
 * a parking ticket for the transaction id list, the preselected tags and a flag that forbids
 * saving. onViewCreated exchanges the ticket for the parked id list in dataParkingLot and builds
 * an EditTransactionTagsPresenter from these values. The presenter ends the screen through
 * EditTagsNavigationListener, either closing it or returning the chosen tags as a result.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.format.token.ParkingTicketStore
import app.format.token.SuggestedTagsProvider
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.EditTransactionTagsPresenter
import app.util.argument
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.RuleEditingUseCase
import de.veldadex.ui.interactor.TagUpdateInteractor
import de.veldadex.ui.view.EditTransactionTagsView
import java.io.Serializable
import javax.inject.Inject

class EditTransactionTagsFragment : BaseScreen<EditTransactionTagsPresenter>() {

    companion object {
        fun start(navigationContext: NavigationContext, forExistingTransactionIdsParkingTicket: String? = null, selectedTagsList: List<String> = emptyList(), forbidSaving: Boolean = false) {
            BaseScreen.navigate(navigationContext, EditTransactionTagsFragment::class.java, Bundle().apply {
                putSerializable("EDIT_TAGS_TRANSACTIONS_IDS_PARKING_TICKET_EXTRA", forExistingTransactionIdsParkingTicket)
                putBoolean("EDIT_TAGS_FORBID_SAVING_EXTRA", forbidSaving)
                putSerializable("EDIT_TAGS_SELECTED_EXTRA_KEY", selectedTagsList as Serializable)
            })
        }
    }

    override val menuResId: Int = R.menu.menu_edit_tags
    override val layoutResId: Int = R.layout.activity_edit_transaction_tags

    /**
     * Holds the ticket key into dataParkingLot, not the ids themselves; onViewCreated looks the
     * ids up with it.
     */
    val transactionIds: String? by argument<String?>("EDIT_TAGS_TRANSACTIONS_IDS_PARKING_TICKET_EXTRA")
    val selectedTags: List<String>? by argument<List<String>?>("EDIT_TAGS_SELECTED_EXTRA_KEY")
    /**
     * False when the argument is absent.
     */
    val forbidSaving: Boolean by argumentOrDefault<Boolean>("EDIT_TAGS_FORBID_SAVING_EXTRA", false)

    @Inject
    lateinit var suggestedTagsProvider: SuggestedTagsProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = this.resources.getString(R.string.edit_tags_title)
        setHomeAsUpEnabled(true)
        // as? yields null when the parked value is null or not a List. The next lines then fall
        // back to empty lists, so the presenter always receives non-null transaction ids and tags.
        val parkedTransactionIds = dataParkingLot[this.transactionIds] as? List<String>
        dataParkingLot.getForProcess<Any>(ParkingTicketStore.ParkingProcess.TRANSACTIONS_IDS_FOR_TAGGING_PROCESS)
        val transactionIds = parkedTransactionIds ?: emptyList()
        val tags = selectedTags ?: emptyList()

        presenter = EditTransactionTagsPresenter(
                transactionIds = transactionIds,
                selectedTags = tags,
                forbidSaving = forbidSaving,
                editTagsView = requireView().findViewById<EditTransactionTagsView>(R.id.edit_transaction_tags_view),
                updateTransactionTagsUseCase = TagUpdateInteractor(),
                menuController = BaseVoidMenuPresenter().also { menuHandler = it },
                deleteRuleUseCase = RuleEditingUseCase(),
                editTagsNavigator = EditTagsNavigationListener(),
                suggestedTagsProvider = suggestedTagsProvider,
                blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager,
                infoAlertQueue = infoAlertQueue,
                presenterState = getPresenterState(savedInstanceState),
                session = injector
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills suggestedTagsProvider, which onViewCreated passes to the presenter; onCreate runs
        // first, so the field is set by then.
        Application.accessor.component.inject(this)
    }

    private inner class EditTagsNavigationListener : Navigator {

        override fun navigate(navigationString: Any?) {
            // A value that is neither a String nor a List matches no branch and is ignored.
            when (navigationString) {
                is String -> if (navigationString == "NAVIGATE_CLOSE") {
                    navigationHost?.replaceCurrent()
                } else {
                    // NAVIGATE_CLOSE is the only string accepted here; any other string is treated
                    // as a programming error.
                    throw IllegalStateException("Unknown navigation request for EditTransactionTagsScreen")
                }

                is List<*> -> {
                    // The result is handed over before the screen is replaced. The cast requires
                    // the list to be an ArrayList, so a list of another type throws
                    // ClassCastException. For example, a selection of two tags returns RESULT_OK
                    // with both tags under EDIT_TAGS_SELECTED_TAGS_EXTRA_KEY.
                    navigationHost?.openCurrentForResult(Activity.RESULT_OK, Bundle().apply { putStringArrayList("EDIT_TAGS_SELECTED_TAGS_EXTRA_KEY", navigationString as ArrayList<String>) })
                    navigationHost?.replaceCurrent()
                }
            }
        }
    }
}
