/*
 * Drives a two-page screen: an owner promotion page, then a terms page with newsletter and
 * data-transfer checkboxes. View callbacks replace an immutable ChangedTermsPresenterState through
 * copy and updateState, and updateView redraws the page and checkboxes from that state. Accepting
 * sends the migration choice to ManagementAPI through runAsync and handles the result on the main
 * thread. On success, a connected user gets an event on eventSubject, which observeProfileUpdates
 * turns into a profile save before leaving, while others leave at once. That event is only handled
 * while the subscription made in onResume2 is alive, and onPause disposes it.
 */
package app.presenter

import app.backup.RealmWriter
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.navigation2.Navigator
import app.util.runAsync as async
import app.util.doNothing
import app.banking.mapping.groupAccountTransactions
import app.util.transactionRepository
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.OwnerPromotionView
import de.veldadex.util.Optional
import de.veldadex.util.queue.InstanceFactory as Event
import de.veldadex.util.LocalizedStrings.GenericStrings
import de.veldadex.util.LocalizedStrings.TermsStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable

class ChangedTermsPresenter internal constructor(
    private val changedTermsView: OwnerPromotionView,
    private val isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase,
    private val updateProfileInfoUseCase: SaveProfileInteractor,
    private val getUserUseCase: ProfileInfoInteractor,
    private val createCsvUseCase: CsvExporter,
    private val changedTermsNavigator: Navigator,
    private val managementAPI: ManagementAPI,
    private val isPreviousAppExist: Boolean,
    private val infoAlertQueue: AlertQueue,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    savedState: Serializable?,
    sessionProvider: RealmWriter?
) : StatePresenter<ChangedTermsPresenter.ChangedTermsPresenterState>(sessionProvider, savedState),
    OwnerPromotionView.OwnerPromotionListener {

    /**
     * Replaced on each resume, since a disposed CompositeDisposable disposes anything added to it
     * later instead of holding it.
     */
    private var disposables = CompositeDisposable()
    /**
     * Carries accept events from onAcceptClicked to observeProfileUpdates; as a BehaviorProcessor
     * it also hands its latest event to each new subscriber, so an event sent before a pause is
     * delivered again on the next resume.
     */
    private val eventSubject = BehaviorProcessor.create<Event>()

    init {
        (savedState as ChangedTermsPresenterState?)?.let {
            updateState(it)
        } ?: run {
            updateState(ChangedTermsPresenterState())
        }
        changedTermsView.listener = this
        subscribeToUseCases()
    }

    /**
     * Same defaults as the init fallback: promotion page, nothing ticked, not connected.
     */
    override fun createInitialState(): ChangedTermsPresenterState {
        return ChangedTermsPresenterState()
    }

    /**
     * Closes the screen when a previous app exists, otherwise asks the navigator to restart the
     * app.
     */
    private fun navigateCloseOrRestart() {
        if (isPreviousAppExist) changedTermsNavigator.navigate(NAVIGATE_CLOSE) else changedTermsNavigator.navigate(
            NAVIGATE_RESTART_APP
        )
    }

    /**
     * Consumes every back press: on the terms page it returns to the promotion page, and on the
     * promotion page it does nothing.
     */
    override fun onBackPressed3(): Boolean {
        return if (getOrCreateState().currentViewState == ViewPage.NEW_TERMS_PAGE) {
            showOwnerPromotionPage()
            true
        } else {
            true
        }
    }

    override fun onPrivacyPolicyLinkClicked() {
        changedTermsNavigator.navigate(NAVIGATE_TO_SHOW_PRIVACY_POLICY)
    }

    private fun showOwnerPromotionPage() {
        updateState((getOrCreateState().copy(currentViewState = ViewPage.OWNER_PROMOTION_PAGE)))
        updateView()
    }

    /**
     * Moves from the promotion page to the terms page and redraws.
     */
    override fun onContinueClicked() {
        updateState((getOrCreateState().copy(currentViewState = ViewPage.NEW_TERMS_PAGE)))
        updateView()
    }

    override fun onTermsLinkClicked() {
        changedTermsNavigator.navigate(NAVIGATE_TO_SHOW_AGB)
    }

    override fun onEmailLinkClicked(email: String) {
        changedTermsNavigator.navigate(ActionItem(email, ActionItem.ActionType.MAIL_TO))
    }

    override fun onExportDataLinkClicked() {
        // Export is offered only when a previous app exists; otherwise an info alert shows title,
        // message and OK texts from TermsStrings and GenericStrings.
        if (isPreviousAppExist) {
            changedTermsNavigator.navigate(NAVIGATE_TO_EXPORT_ALL_DATA)
        } else {
            infoAlertQueue.showAlert(
                AlertQueue.InfoAlert(
                    infoAlertData = AlertQueue.InfoAlertData(
                        TermsStrings.instance.overviewExtractDataNoDatabaseAlertTitle(),
                        TermsStrings.instance.overviewExtractDataNoDatabaseAlertMessage(),
                        GenericStrings.instance.ok(),
                    )
                )
            )
        }
    }

    override fun onResume2() {
        // Resubscribes to accept events before redrawing, as onPause disposed the previous
        // subscription.
        observeProfileUpdates()
        updateView()
    }

    /**
     * Redraws from state alone, so it works after any state change or a restore: first the page,
     * then both checkboxes.
     */
    private fun updateView() {
        changedTermsView.show()
        when (getOrCreateState().currentViewState) {
            ViewPage.OWNER_PROMOTION_PAGE -> {
                changedTermsView.setOwnerPromotionPage(managementAPI)
            }

            ViewPage.NEW_TERMS_PAGE -> {
                changedTermsView.showNewTermsPage()
            }
        }
        changedTermsView.setNewsLetterSubscriptionChecked(getOrCreateState().isSelectedNewsLetterSubscription)
        changedTermsView.setAcceptedDataTransfer(getOrCreateState().isAcceptedTermsAndConditions)
    }

    /**
     * Neither subscription is added to disposables, so onPause does not stop them.
     */
    private fun subscribeToUseCases() {
        // Each connection result is mapped to false, so the newsletter option is hidden and
        // isConnected is stored as false.
        isVeldadexIdConnectedUseCase
            .execute()
            .map(AlwaysFalseMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isConnected ->
                changedTermsView.setSubscribeToNewsLetterVisibility(isConnected)
                updateState(getOrCreateState().copy(isConnected = isConnected))
            }.doNothing()
        // Seeds the newsletter choice from the profile's enabled flag; the checkbox shows it on
        // the next updateView.
        getUserUseCase.loadProfileInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { contact ->
                onNewsletterToggled(contact.enabled)
            }.doNothing()
    }

    /**
     * Each event loads the profile and saves it again with the current newsletter choice. The
     * screen then closes or restarts, also when the save fails, as the terms are accepted by then.
     */
    private fun observeProfileUpdates() {
        disposables = CompositeDisposable()
        disposables.add(eventSubject.flatMap {
            getUserUseCase.loadProfileInfo()
                .flatMapSingle { userProfile ->
                    updateProfileInfoUseCase.saveProfile(
                        userProfile.firstName,
                        userProfile.lastName,
                        userProfile.phone,
                        getOrCreateState().isSelectedNewsLetterSubscription
                    )
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ navigateCloseOrRestart() }, { navigateCloseOrRestart() }))
    }

    override fun onPause() {
        disposeSubscriptions()
    }

    /**
     * Disposing stops the accept-event chain until onResume2 builds a new one.
     */
    private fun disposeSubscriptions() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Reads all transactions from the session, groups them per account and exports them as CSV; a
     * present file goes to the navigator, and the progress text is dismissed on success or error.
     */
    fun exportTransactions() {
        blockingScreenLoadingIndicatorManager.showText(TermsStrings.instance.overviewExtractDataExportProgress())
        session?.let { session ->
            val transactions2 = session.transactionRepository().findAll().toList()
            val accountTransactions: ArrayList<AccountTransactions> =
                transactions2.groupAccountTransactions() as ArrayList<AccountTransactions>
            createCsvUseCase.exportCsv(accountTransactions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ fileToShare: Optional<File> ->
                    blockingScreenLoadingIndicatorManager.dismiss()
                    // An empty Optional only dismisses the progress text, with nothing to share.
                    if (fileToShare.isPresent()) {
                        changedTermsNavigator.navigate(
                            fileToShare.get()
                        )
                    }
                }, { blockingScreenLoadingIndicatorManager.dismiss() }).doNothing()
        }
    }

    /**
     * Only updates state; the checkbox is redrawn from it in updateView.
     */
    override fun onNewsletterToggled(checked: Boolean) {
        updateState(getOrCreateState().copy(isSelectedNewsLetterSubscription = checked))
    }

    /**
     * Unlike the newsletter toggle, this echoes the value to the view at once; onAcceptClicked
     * does nothing while it is false.
     */
    override fun onDataTransferToggled(checked: Boolean) {
        changedTermsView.setAcceptedDataTransfer(checked)
        updateState(getOrCreateState().copy(isAcceptedTermsAndConditions = checked))
    }

    override fun onAcceptClicked() {
        if (getOrCreateState().isAcceptedTermsAndConditions) {
            blockingScreenLoadingIndicatorManager.showDefault()
            // State is read inside the async block: a connected user's newsletter choice goes to
            // the migration call, otherwise null is passed.
            managementAPI.async {
                if (getOrCreateState().isConnected) {
                    managementAPI.userAcceptedFPDataMigration(getOrCreateState().isSelectedNewsLetterSubscription)
                } else {
                    managementAPI.userAcceptedFPDataMigration(null)
                }
            }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
                    if (result.resultcode == ManagementAPIResultCode.SUCCESSFRESHSERVERDATA || result.resultcode == ManagementAPIResultCode.SUCCESS) {
                        // Both success codes count as accepted, after which the terms acceptance
                        // is recorded on the main thread.
                        managementAPI.userAcceptedTermsOfUse()
                        blockingScreenLoadingIndicatorManager.dismiss()
                        if (getOrCreateState().isConnected) {
                            // A connected user leaves only after observeProfileUpdates has tried
                            // to save the profile.
                            eventSubject.onNext(Event.DEFAULT.create())
                        } else {
                            navigateCloseOrRestart()
                        }
                    } else {
                        blockingScreenLoadingIndicatorManager.dismiss()
                        // Other result codes show their enum ordinal as text, so ordinal 3 shows
                        // "3", and the user stays on the page.
                        changedTermsView.showError(result.resultcode.ordinal.toString())
                    }
                }, { blockingScreenLoadingIndicatorManager.dismiss() }).doNothing()
        }
    }

    /**
     * Serializable so it can come back as the savedState constructor argument.
     */
    data class ChangedTermsPresenterState(
        val currentViewState: ViewPage = ViewPage.OWNER_PROMOTION_PAGE,
        val isSelectedNewsLetterSubscription: Boolean = false,
        val isAcceptedTermsAndConditions: Boolean = false,
        val isConnected: Boolean = false
    ) : Serializable

    enum class ViewPage {
        OWNER_PROMOTION_PAGE, NEW_TERMS_PAGE
    }

    companion object {
        /**
         * String keys passed to the navigator, one per destination.
         */
        private const val NAVIGATE_CLOSE = "NAVIGATE_CLOSE"
        private const val NAVIGATE_RESTART_APP = "NAVIGATE_RESTART_APP"
        private const val NAVIGATE_TO_SHOW_AGB = "NAVIGATE_TO_SHOW_AGB"
        private const val NAVIGATE_TO_SHOW_PRIVACY_POLICY = "NAVIGATE_TO_SHOW_PRIVACY_POLICY"
        private const val NAVIGATE_TO_EXPORT_ALL_DATA = "NAVIGATE_TO_EXPORT_ALL_DATA"
    }

}
