/*
 * Keeps the state of a support-ticket form (the ticket model, a validation result and an
 * in-progress flag), restores it from `initialState` or defaults, and draws it on the view. The
 * view's listener callbacks and the outside calls `applyAccountFilter` and `addAttachment` replace
 * that immutable state with a `copy` and push only the affected part back to the view. Sending
 * runs the request on the io scheduler and handles the result on the main thread: success closes
 * the indicator and navigates, failure stores an error and calls `renderState` again. Attachments
 * are kept as three slots, with empty strings marking free ones.
 */
package app.presenter

import app.backup.RealmWriter
import app.di.presenters.AlertQueue
import app.injection.factories.ProgressIndicator
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.util.accountRepository
import app.banking.mapping.kernelLoginsWithAccounts
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.interactor.SupportTicketInteractor
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.model.SupportTicketViewModel
import de.veldadex.ui.view.CreateSupportTicketView
import de.veldadex.ui.view.SubjectDescriptionView
import de.veldadex.ui.view.alerts.ErrorMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class CreateSupportTicketPresenter(
    private val createSupportTicketView: CreateSupportTicketView,
    private val sendSupportTicketUseCase: SupportTicketInteractor,
    private val lockAppUseCase: LockTimerInteractor,
    private val createSupportTicketNavigator: Navigator,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val infoAlertQueue: AlertQueue,
    initialState: Serializable?,
    realmWriter: RealmWriter?
) : PresenterBase(realmWriter), SubjectDescriptionView.SubjectDescriptionListener {

    init {
        // A restored state must be a `CreateSupportTicketPresenterState`, or the cast throws
        // `ClassCastException`; a null state falls back to the defaults.
        presenterState = (initialState as CreateSupportTicketPresenterState?)
            ?: CreateSupportTicketPresenterState()
        // The listener is set before the first render, so view callbacks reach this presenter from
        // the start.
        createSupportTicketView.listener = this
        renderState()
    }

    /**
     * Serializable so the whole state can come back as `initialState`; the data class gives the
     * `copy` calls used by every update.
     */
    private data class CreateSupportTicketPresenterState(
        val supportTicketViewModel: SupportTicketViewModel? = SupportTicketViewModel(),
        val error: SubjectDescriptionView.ValidationResult = SubjectDescriptionView.ValidationResult.NO_ERRORS,
        val inProgress: Boolean = false
    ) : Serializable

    private fun renderState() {
        val state = presenterState as CreateSupportTicketPresenterState

        // With a null ticket model all three view setters are skipped.
        state.supportTicketViewModel?.run {
            createSupportTicketView.setTextInputData(this)
            createSupportTicketView.setAccountsData(this)
            createSupportTicketView.setImagesIntoUI(this)
        }

        // The send button is hidden while a request is running.
        createSupportTicketView.setSendButtonStatus(isButtonHidden = state.inProgress)

        // Only `NO_SUBJECT_OR_DESCRIPTION` raises an alert. The error stays in the state until the
        // next send, so restoring a state saved after a failed send shows the alert again.
        when (state.error) {
            SubjectDescriptionView.ValidationResult.NO_SUBJECT_OR_DESCRIPTION ->
                infoAlertQueue.showInfoType(ErrorMessages.ErrorType.SUPPORT_TICKET_INPUT_ERROR)
            else -> {
            }
        }
    }

    override fun onAddScreenshotClicked() {
        createSupportTicketNavigator.navigate(123)
    }

    override fun onMessageChanged() {
        lockAppUseCase.restartTimer()
    }

    override fun onBackPressed3(): Boolean {
        createSupportTicketNavigator.navigate("NAVIGATE_CLOSE")
        // Returns true after closing, reporting the back press as handled.
        return true
    }

    override fun onAccountsClicked() {
        val state = presenterState as CreateSupportTicketPresenterState
        // When the model or its account ids are null, the filter is null and `navigate` receives
        // null.
        val accountListFilter = state.supportTicketViewModel?.listOfAccountIds?.let {
            AccountTransactionFilter(
                it,
                false,
                false
            )
        }
        createSupportTicketNavigator.navigate(accountListFilter)
    }

    /**
     * The caller must pass an `AccountTransactionFilter`; any other `TransactionFilter` throws at
     * the cast. When the ticket model is null, the state keeps null and the view is not touched.
     */
    fun applyAccountFilter(filterRequest: TransactionFilter) {
        val state = presenterState as CreateSupportTicketPresenterState
        val currentTicketModel = state.supportTicketViewModel

        presenterState = state.copy(
            supportTicketViewModel = currentTicketModel?.copy(
                listOfAccountIds = (filterRequest as AccountTransactionFilter).accountIds
            )
        )

        (presenterState as CreateSupportTicketPresenterState).supportTicketViewModel?.let {
            createSupportTicketView.setAccountsData(it)

            // show the help news info if the selected accounts have help news
            val helpNews = BankingKernelProvider.bankingAPI.helpNews(
                ArrayList(
                    session?.accountRepository()
                        ?.findByIds(it.listOfAccountIds)
                        ?.kernelLoginsWithAccounts() ?: emptyList()
                )
            )
            // The info is shown only when `helpNews` returns a list that is neither null nor
            // empty.
            createSupportTicketView.helpNewsInfoVisible = !helpNews.isNullOrEmpty()

            if (createSupportTicketView.helpNewsInfoVisible) {
                // navigate with the selected account ids when help news is available
                createSupportTicketNavigator.navigate(it.listOfAccountIds)
            }
        }
    }

    override fun onSendClicked(subjectToSubmit: String, messageToSubmit: String) {
        val state = presenterState as CreateSupportTicketPresenterState

        // Subject and message are taken from the view at send time, and any earlier error is
        // cleared before the request starts.
        presenterState = state.copy(
            supportTicketViewModel = state.supportTicketViewModel?.copy(
                subject = subjectToSubmit,
                message = messageToSubmit
            ),
            error = SubjectDescriptionView.ValidationResult.NO_ERRORS,
            inProgress = true
        )

        // Only the button is updated here; `renderState` is not called.
        createSupportTicketView.setSendButtonStatus(isButtonHidden = (presenterState as CreateSupportTicketPresenterState).inProgress)

        // Both the success callback and the error callback close this indicator.
        blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.SENDING_TICKET)

        (presenterState as CreateSupportTicketPresenterState).supportTicketViewModel?.let { ticketModel ->
            sendSupportTicketUseCase.createSupportRequest(ticketModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        blockingScreenLoadingIndicatorManager.close()
                        createSupportTicketNavigator.navigate("NAVIGATE_SUPPORT_TICKET_SENT")
                    },
                    {
                        blockingScreenLoadingIndicatorManager.close()
                        // The state is read again instead of using `state`, so changes made while
                        // the request was running, such as attachments, are kept.
                        val errorState = presenterState as CreateSupportTicketPresenterState
                        // Every request failure becomes `NO_SUBJECT_OR_DESCRIPTION`, so the
                        // input-error alert appears and the button is shown again.
                        presenterState = errorState.copy(
                            error = SubjectDescriptionView.ValidationResult.NO_SUBJECT_OR_DESCRIPTION,
                            inProgress = false
                        )
                        renderState()
                    }
                )
        }
    }

    override fun onScreenshotDeleted(position: Int) {
        val presenterCurrentState = presenterState as CreateSupportTicketPresenterState
        // `!!` throws when the ticket model or its image list is null.
        var uris = presenterCurrentState.supportTicketViewModel?.listOfAttachedImagesUri!!

        // remove the empty elements from list or actually elements with empty strings and also
        // remove the selected
        val newList = ArrayList<String>()
        // For example, with `["a","b",""]` and position 0 this keeps only `"b"`, and the padding
        // below gives `["b","",""]`. A position outside the list removes nothing but still
        // compacts the list.
        for ((index, item) in uris.withIndex()) {
            // add to list only strings which are not selected and not empty
            if (index != position) {
                if (item.isNotEmpty()) {
                    newList.add(item)
                }
            }
        }

        // `uris` now points to the new list, so the model's old list is left unchanged.
        uris = newList
        // add empty strings as placeholders on positions which are still empty positions on view
        val emptyPositions = (3 - uris.size)
        // Padding only fills up to three slots; with more than three non-empty entries, the list
        // keeps its length.
        if (emptyPositions > 0 && uris.size < 3) {
            repeat(emptyPositions) {
                uris.add("")
            }
        }

        presenterState = presenterCurrentState.copy(
            supportTicketViewModel = presenterCurrentState.supportTicketViewModel?.copy(
                listOfAttachedImagesUri = uris
            )
        )
        (presenterState as CreateSupportTicketPresenterState).supportTicketViewModel?.let {
            createSupportTicketView.setImagesIntoUI(it)
        }
    }

    fun addAttachment(uri: String) {
        val presenterCurrentState = presenterState as CreateSupportTicketPresenterState
        val ticketModel = presenterCurrentState.supportTicketViewModel

        // the uri is appended and the empty positions are removed afterwards,
        // so the image uri lands on the first available position from 0 to 2
        val uriList = presenterCurrentState.supportTicketViewModel?.listOfAttachedImagesUri
        // This `add` changes the list held by the current state's model in place, before the copy
        // below.
        uriList?.add(uri)

        val newList = ArrayList<String>()
        // `!!` throws when the model or its list is null.
        for (item in uriList!!) {
            // add to list only string which is not empty
            if (item.isNotEmpty()) {
                newList.add(item)
            }
        }

        // For example, `["a","",""]` plus `"b"` becomes `["a","","","b"]`, then `["a","b"]`, then
        // `["a","b",""]`. With three images already attached, a fourth gives four entries and no
        // padding.
        val emptyPositions = (3 - newList.size)
        if (emptyPositions > 0 && newList.size < 3) {
            repeat(emptyPositions) {
                newList.add("")
            }
        }

        presenterState = presenterCurrentState.copy(
            supportTicketViewModel = ticketModel?.copy(
                listOfAttachedImagesUri = newList
            )
        )

        (presenterState as CreateSupportTicketPresenterState).supportTicketViewModel?.let {
            createSupportTicketView.setImagesIntoUI(it)
        }
    }

    companion object {

    }
}
