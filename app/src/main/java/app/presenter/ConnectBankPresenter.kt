/*
 * Drives the add-bank-login screen. It loads the chosen bank's details and news once, fills the
 * LoginView and receives its callbacks. A submitted login must first pass the ADDLOGIN feature
 * check, is copied into the Serializable state and is handed to ConnectBankInteractor. That
 * interactor's status stream is subscribed on resume and disposed on pause, and it moves
 * state.viewState and the blocking progress indicator. showConnectionResult then redraws the view
 * and tracks analytics from state.viewState alone, while the success, later and back paths each
 * close the connect context held in that state.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.storage.login.memory.InMemoryGeneratedLoginIdRepository
import app.injection.factories.ProgressIndicator
import app.model.ConnectBankStatus
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.VoidMenuStateView
import app.navigation2.Navigator
import app.presenter.ConnectBankPresenter.ConnectBankPresenterState.ViewState
import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess
import app.util.TextUtils2
import app.util.loginRepository
import app.util.toListOrEmpty
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.BankModelFactory
import de.veldadex.ui.interactor.BankNewsProvider
import de.veldadex.ui.interactor.ConnectBankInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.view.LoginView
import de.veldadex.util.LocalizedStrings.AddAccountStrings
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.StringUtils

/**
 * Implements LoginView.LoginListener, so the view reports submit, PIN toggle, back, help and
 * PIN-info taps here; session goes to BasePresenter2 and is read back in handleConnectionState.
 */
class ConnectBankPresenter(
    private val connectBankView: LoginView,
    private val getBankToConnectWithUseCase: BankModelFactory,
    private val connectBankUseCase: ConnectBankInteractor,
    private val bankNewsUseCase: BankNewsProvider,
    private val connectToBankNavigator: Navigator,
    private val analyticsCollector: AnalyticsTracker,
    private val connectBankMenuController: VoidMenuStateView,
    private val handleFeatureRestrictionsUseCase: FeatureGate,
    bankId: String,
    pendingLoginId: String?,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val dataParkingLot: ParkingTicketStore,
    private val inMemoryGeneratedLoginIdRepository: InMemoryGeneratedLoginIdRepository,
    savedInstanceState: Serializable?,
    session: RealmWriter?
) : BasePresenter2(session), LoginView.LoginListener {

    /**
     * A saved state replaces everything, so the bankId and pendingLoginId arguments are then
     * ignored; the cast throws if anything other than ConnectBankPresenterState was saved.
     */
    private var state: ConnectBankPresenterState = if (savedInstanceState != null) {
        savedInstanceState as ConnectBankPresenterState
    } else {
        // A fresh state opens a new connect context, which the exit paths later pass to
        // closeContext.
        ConnectBankPresenterState(
            connectBankContext = connectBankUseCase.newContext(),
            bankId = bankId,
            pendingLoginId = pendingLoginId)
    }

    /**
     * Null until the first resume; rebuilt after each pause because a disposed CompositeDisposable
     * immediately disposes anything added to it.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Lets repeated in-progress statuses show the blocking indicator only once until it is hidden.
     */
    private var connectingIndicatorShown = false
    /**
     * Loaded once from state.bankId; loadBankDetails throws if that id is null.
     */
    private val bankDetails: BankSearchViewModel =
        loadBankDetails(state.bankId)
    /**
     * Only its presence matters here, as the flag passed to updateSavePinState.
     */
    private var bankNewsModel: BankNewsModel? =
        bankNewsUseCase.getBankNewsFor(bankDetails.bankId)

    init {
        connectBankView.setBankDetails(bankDetails)
        connectBankView.updateSavePinState(bankDetails, bankNewsModel != null)
        // Taken from state, so a restored state keeps the user's save-PIN choice.
        connectBankView.setSavePinState(state.savePin)
        connectBankView.setSavePinElements(bankDetails)
        connectBankView.setListener(this)

        // Tracked once per presenter instance, including after recreation from saved state.
        trackEvent(AnalyticsEvent.AddAccountStart.toString())
    }

    override fun onLoginSubmitted(loginIds: List<String>, secondaryLoginIds: List<String>, pin: String?) {
        // The ADDLOGIN check gets the single state.bankId as a set; a null id gives an empty set.
        val bankIds = state.bankId
                ?.toListOrEmpty()
                ?.toSet()
                ?: emptySet()
        disposeOnPause(handleFeatureRestrictionsUseCase.checkFeatureForBanks(Feature.ADDLOGIN, bankIds)
                .subscribe { availability: FeatureGate.FeatureResult? ->
                    when (availability) {
                        // Any other feature result drops the submission without touching state or
                        // view.
                        FeatureGate.FeatureResult.FeatureAvailable,
                        FeatureGate.FeatureResult.FeatureNowAvailableRetry -> {
                            // banks without a PIN field get a single blank as PIN
                            val userPin = if (bankDetails.hasPinField) pin ?: "" else " "
                            // For example, with a PIN field and a null pin, userPin is "". The
                            // state copy written here also resets viewState and supplies the id
                            // lists that connectBank reads, so those !! cannot fail.
                            updateState(loginIds, secondaryLoginIds, userPin, ViewState.SHOWING_ENTERING_CREDENTIALS_SCREEN)

                            // Only starts the connection; progress and the outcome arrive through
                            // connectStatusOf.
                            connectBankUseCase.connectBank(
                                    state.loginIds!!,
                                    state.secondaryLoginIds!!,
                                    state.userPin,
                                    bankDetails,
                                    state.connectBankContext!!,
                                    state.savePin)
                        }
                        else -> {
                        }
                    }
                })
    }

    override fun onSavePinToggled(newState: Boolean) {
        // Mutates the current state in place; later copy() calls carry the flag forward to the
        // next connectBank.
        state.savePin = newState
    }

    override fun onBackPressed3(): Boolean {
        // Always returns true after closing the context and navigating with NAVIGATE_CLOSE.
        connectAndClose()

        return true
    }

    override fun onHelpClicked() {
        connectToBankNavigator.navigate(bankDetails.bankId)
    }

    /**
     * Branches on state.viewState, not on e; e only feeds the error analytics, so passing null (as
     * onResume2 does) redraws without tracking an error or cancel.
     */
    private fun showConnectionResult(e: ConnectBankStatus?) {
        when (state.viewState) {
            ViewState.CONNECTED_WITH_BANK -> {
                trackEvent(AnalyticsEvent.AddAccountSuccess.toString())
                connectBankView.showLoginForm()
                connectAndResetInput()
            }
            ViewState.SHOW_CONNECTING_IN_PROGRESS -> {
                trackEvent(AnalyticsEvent.AddAccountConnect.toString())
                connectBankView.showLoginForm()
            }
            ViewState.ERROR_EMPTY_CREDENTIALS -> {
                connectBankView.showEmptyCredentialsError()
                connectBankView.showLoginForm()
            }
            ViewState.ERROR_WITH_CONNECTING -> {
                if (e != null) {
                    // An error status without error entries is tracked as a cancel.
                    if (e.errors.isNullOrEmpty()) {
                        trackEvent(AnalyticsEvent.AddAccountCancel.toString())
                    } else {
                        val values = hashMapOf<String, String>()
                        // Each error is code then identifier, e.g. internalCode 12 with
                        // internalIdentifier "A" and 7 with "B" give codes "12A_7B".
                        val errorRepresentations = e.errors.map { "${it.internalCode}${it.internalIdentifier}" }
                        values["codes"] = errorRepresentations.joinToString("_")
                        trackEvent(AnalyticsEvent.AddAccountError.toString(), values)
                    }
                }
                connectBankView.showLoginForm()
            }
            else -> {
            }
        }
    }

    override fun onPause() {
        unsubscribeAll()
    }

    override fun onResume2() {
        subscribeToConnection()

        // Redraws the screen for the viewState reached before the pause or restored from saved
        // state.
        showConnectionResult(null)
        connectBankMenuController.setActionTitle(AddAccountStrings.enterCredentialsConnectLaterButtonTitle(), MenuAction.ACTION_LATER)
    }

    private fun subscribeToConnection() {
        // A live composite means a resume without an intervening pause, so no duplicate
        // subscriptions are added.
        if (disposables != null && !disposables!!.isDisposed) {
            return
        }

        disposables = CompositeDisposable()

        disposables!!.add(
                connectBankUseCase
                        .connectStatusOf(state.connectBankContext!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleConnectionState(it) })

        disposables!!.add(
                connectBankMenuController.actionEvents()
                        .filter { menuAction: MenuAction -> menuAction == MenuAction.ACTION_LATER }
                        .doOnNext { connectBankUseCase.storePendingLogins(state.pendingLoginId, connectBankView.getLoginIds(), connectBankView.getSecondaryLoginIds(), bankDetails) }
                        .subscribe { connectAndNavigate() })

        // StringUtils.isEmpty treats null and "" alike, so only a real pending id prefills the
        // form.
        if (!StringUtils.isEmpty(state.pendingLoginId)) {
            disposables!!.add(
                    Single.just(connectBankUseCase.pendingLoginIds(state.pendingLoginId!!))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { pair ->
                                state.loginIds = pair.first
                                state.secondaryLoginIds = pair.second

                                connectBankView.setLoginIds(state.loginIds!!)
                                connectBankView.setSecondaryLoginIds(state.secondaryLoginIds!!)
                            }
            )
        }
    }

    override fun onPinInformationClicked() {
        connectToBankNavigator.navigate(NAVIGATE_PIN_INFORMATION)
    }

    private fun unsubscribeAll() {
        // The disposed composite stays in place; subscribeToConnection sees it disposed and builds
        // a new one.
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
    }

    private fun loadBankDetails(bankId: String?): BankSearchViewModel {
        return getBankToConnectWithUseCase.loadBankInfo(bankId!!)
    }

    private fun connectAndNavigate() {
        // Unlike connectAndClose, this path also drops the promoted-banks search tickets.
        dataParkingLot.removeTicketsForProcess(ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS)
        connectBankUseCase.closeContext(state.connectBankContext!!)
        connectToBankNavigator.navigate(NAVIGATE_DONE)
    }

    private fun connectAndClose() {
        connectBankUseCase.closeContext(state.connectBankContext!!)
        connectToBankNavigator.navigate(NAVIGATE_CLOSE)
    }

    private fun hideConnectingIndicator() {
        // Closes unconditionally and re-arms showConnectingIndicator for the next in-progress
        // status.
        blockingScreenLoadingIndicatorManager.close()
        connectingIndicatorShown = false
    }

    private fun showConnectingIndicator() {
        if (connectingIndicatorShown)
            return

        blockingScreenLoadingIndicatorManager.showText(
            AddAccountStrings.enterCredentialsConnectingHudTitle())
        connectingIndicatorShown = true
    }

    private fun onBankConnected(loginId: String) {
        // createdLoginId must be set before showConnectionResult, whose success branch tracks
        // success and closes the context.
        state = state.copy(viewState = ViewState.CONNECTED_WITH_BANK, createdLoginId = loginId)

        showConnectionResult(null)
        // The created id fills both slots of the pair; it is "" when the status carried no result.
        connectToBankNavigator.navigate(Pair(state.createdLoginId!!, state.createdLoginId!!))
    }

    private fun connectAndResetInput() {
        // Runs before handleConnectionState stores the new generated id, so only that id remains
        // afterwards.
        inMemoryGeneratedLoginIdRepository.clear()

        dataParkingLot.removeTicketsForProcess(ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS)
        connectBankUseCase.closeContext(state.connectBankContext!!)
    }

    private fun updateState(loginIds: List<String>, secondaryLoginIds: List<String>, userPin: String, viewState: ViewState) {
        // savePin, context, bankId and pendingLoginId carry over from the previous state.
        state = state.copy(viewState = viewState, loginIds = loginIds, secondaryLoginIds = secondaryLoginIds, userPin = userPin)
    }

    private fun handleConnectionState(e: ConnectBankStatus) {
        when (e.status) {
            ConnectBankStatus.Status.SUCCESS -> {
                // Deletes the pending login this attempt came from; without a session nothing is
                // deleted.
                if (!StringUtils.isEmpty(state.pendingLoginId)) {
                    session
                            ?.loginRepository()
                            ?.deleteById(state.pendingLoginId!!)
                }

                // Success is shown after 2000 ms on the main thread; onBankConnected clears the
                // in-memory id repository before the new id is stored.
                disposeOnPause(
                        Flowable.just(Event())
                                .delay(2000L, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    hideConnectingIndicator()
                                    onBankConnected(e.result ?: "")
                                    inMemoryGeneratedLoginIdRepository.storeGeneratedLoginId(e.result ?: "")
                                })
            }
            ConnectBankStatus.Status.CANCELLED -> {
                state = state.copy(viewState = ViewState.SHOWING_ENTERING_CREDENTIALS_SCREEN)

                hideConnectingIndicator()
                showConnectionResult(e)
            }
            ConnectBankStatus.Status.CONNECTING_IN_PROGRESS -> {
                state = state.copy(viewState = ViewState.SHOW_CONNECTING_IN_PROGRESS)

                showConnectingIndicator()
                showConnectionResult(e)
            }
            ConnectBankStatus.Status.ERROR -> {
                state = state.copy(viewState = ViewState.ERROR_WITH_CONNECTING)

                hideConnectingIndicator()
                showConnectionResult(e)
            }
            ConnectBankStatus.Status.EMPTY_CREDENTIALS -> {
                state = state.copy(viewState = ViewState.ERROR_EMPTY_CREDENTIALS)

                hideConnectingIndicator()
                showConnectionResult(e)
            }
            else -> {
            }
        }
    }

    /**
     * Saved and restored as one object; var fields change in place, val fields only through
     * copy(), which keeps the same connectBankContext reference.
     */
    data class ConnectBankPresenterState(
            var connectBankContext: ConnectBankInteractor.ConnectContext? = null,
            var savePin: Boolean = true,
            val viewState: ViewState = ViewState.SHOWING_ENTERING_CREDENTIALS_SCREEN,
            var loginIds: List<String>? = null,
            var secondaryLoginIds: List<String>? = null,
            val userPin: String? = null,
            val bankId: String? = null,
            val createdLoginId: String? = null,
            val pendingLoginId: String? = null) : Serializable {

        enum class ViewState {
            SHOWING_ENTERING_CREDENTIALS_SCREEN,
            SHOW_CONNECTING_IN_PROGRESS,
            HIDE_CONNECTING_IN_PROGRESS,
            ERROR_WITH_CONNECTING,
            ERROR_EMPTY_CREDENTIALS,
            CONNECTED_WITH_BANK
        }
    }

    /**
     * Every event carries bankid and group; extra data is merged last, so its keys would replace
     * those two.
     */
    private fun trackEvent(name: String, data: Map<String, String>? = emptyMap()) {
        val segmentation = hashMapOf<String, String>()

        segmentation["bankid"] = bankDetails.bankId

        // the group is the logo name without its "institute_" prefix
        val logo = bankDetails.logo.replace("institute_".toRegex(), "")
        // For example, logo "institute_xyz" gives group "xyz"; the regex removes every occurrence,
        // not just a leading one.
        segmentation["group"] = TextUtils2.orDefault(logo, "undefined")

        // A null data map sends only the two base keys.
        data?.let { segmentation.putAll(data) }

        analyticsCollector.trackEventWithSegmentation(name, segmentation)
    }

    companion object {
        /**
         * Keys passed to Navigator.navigate for the later, close and PIN-information exits.
         */
        const val NAVIGATE_DONE = "NAVIGATE_DONE"
        const val NAVIGATE_CLOSE = "NAVIGATE_CLOSE"
        const val NAVIGATE_PIN_INFORMATION = "NAVIGATE_PIN_INFORMATION"
    }
}
