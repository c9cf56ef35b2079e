/*
 * Drives a screen that shows stored protocols, sends them once a veldadex id is confirmed as
 * connected, and resets them. View callbacks set a state in SendProtocolsStateHolder, call
 * renderState and push an event into one of three processors. The chains bound in bindSubjects do
 * the work on io and write the resulting state back on the main thread. Chains are bound on resume
 * and cleared on pause, so events pushed while paused are lost.
 */
package app.veldelix

import app.injection.factories.ProgressIndicator
import app.injection.factories.ProgressIndicator.IndicatorType
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.presenter.PresenterBase
import app.veldelix.SendProtocolsPresenter.SendProtocolsStateHolder.ProtocolsState
import de.veldadex.ui.interactor.bankprotocols.ProtocolQueryInteractor
import de.veldadex.ui.interactor.bankprotocols.ProtocolValidationInteractor
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.view.settings.ProtocolView
import de.veldadex.util.queue.Event
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class SendProtocolsPresenter(
    private val getProtocolsUseCase: ProtocolQueryInteractor,
    private val sendStoredProtocolsUseCase: ProtocolValidationInteractor,
    private val isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase,
    private val sendProtocolsView: ProtocolView,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val sendProtocolsMenuController: MenuStateView<Void>,
    private val sendProtocolsNavigator: Navigator,
) : PresenterBase(), ProtocolView.Listener {

    /**
     * This holder is the only place the screen state and status text are kept, so each show method
     * reads from it. The state must therefore be set before renderState runs.
     */
    private val stateHolder: SendProtocolsStateHolder = SendProtocolsStateHolder()

    /**
     * Each processor carries only a trigger event; bindSubjects turns it into load, send or reset
     * work.
     */
    private val loadSubject: PublishProcessor<Event> =
        PublishProcessor.create<Event>()
    private val sendSubject: PublishProcessor<Event> = PublishProcessor.create()
    private val resetSubject: PublishProcessor<Event> = PublishProcessor.create()

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        sendProtocolsView.listener = this
        // With this start state, the first render in onResume2 disables send and clears the status
        // before any load result arrives.
        stateHolder.setState(ProtocolsState.NO_PROTOCOLS_TO_SHOW)
    }

    private fun renderState() {
        // A null state is rendered as NOT_POSSIBLE_TO_SEND_PROTOCOLS.
        when (stateHolder.getState() ?: ProtocolsState.NOT_POSSIBLE_TO_SEND_PROTOCOLS) {
            ProtocolsState.NO_PROTOCOLS_TO_SHOW -> showNoProtocols()
            ProtocolsState.PROTOCOLS_LOADED -> showProtocolsLoaded()
            ProtocolsState.PROTOCOLS_SENDING_PROGRESS -> showSendingProgress()
            ProtocolsState.PROTOCOLS_SENT -> showProtocolsSent()
            ProtocolsState.VELDADEX_ID_NOT_CONNECTED -> showVeldadexIdNotConnected()
            ProtocolsState.NOT_POSSIBLE_TO_SEND_PROTOCOLS -> showNotPossibleToSend()
            ProtocolsState.PROTOCOLS_RESETTING_IN_PROGRESS -> showResetting()
            ProtocolsState.PROTOCOLS_RESET -> showProtocolsReset()
        }
    }

    private fun showProtocolsReset() {
        sendProtocolsView.setSendEnabled(false)
        // A reset ends with a reload, and the load chain then sets PROTOCOLS_LOADED or
        // NO_PROTOCOLS_TO_SHOW from the fresh names.
        loadSubject.onNext(Event.create())
    }

    private fun showNoProtocols() {
        sendProtocolsView.setSendEnabled(false)
        sendProtocolsView.setStatus(null)
    }

    private fun showVeldadexIdNotConnected() {
        sendProtocolsView.setSendEnabled(true)
        // The status shows the last loaded names text while the error is shown.
        sendProtocolsView.setStatus(stateHolder.getDisplayText()!!)
        sendProtocolsView.showError(ProtocolView.ErrorType.VELDADEX_ID_NOT_CONNECTED)
    }

    private fun showNotPossibleToSend() {
        sendProtocolsView.setSendEnabled(true)
        sendProtocolsView.setStatus(stateHolder.getDisplayText()!!)
        sendProtocolsView.showError(ProtocolView.ErrorType.NOT_POSSIBLE_TO_SEND_PROTOCOLS)
    }

    private fun showProtocolsSent() {
        sendProtocolsView.setSendEnabled(true)
        sendProtocolsView.setStatus(stateHolder.getDisplayText()!!)
        sendProtocolsView.showSendSuccess()
    }

    private fun showResetting() {
        sendProtocolsView.setSendEnabled(false)
    }

    private fun showSendingProgress() {
        sendProtocolsView.setSendEnabled(false)
        sendProtocolsView.setStatus(stateHolder.getDisplayText()!!)
    }

    private fun showProtocolsLoaded() {
        sendProtocolsView.setSendEnabled(true)
        sendProtocolsView.setStatus(stateHolder.getDisplayText()!!)
    }

    private fun bindSubjects() {
        // Each load event keeps only the first names value, so one event gives at most one
        // handleLoadedProtocols call.
        disposables.add(loadSubject
            .flatMap { getProtocolsUseCase.getProtocolNames().take(1) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { displayableProtocols ->
                handleLoadedProtocols(displayableProtocols)
            })
        // The connection check picks the path. If connected, validation runs on io. If not (or the
        // check fails), the state is switched here and an empty Maybe ends this event before the
        // result handler.
        disposables.add(sendSubject
            .flatMapMaybe { isVeldadexIdConnectedUseCase.execute().onErrorReturnItem(false).toMaybe() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .concatMapMaybe {
                // concatMapMaybe handles one send event at a time, and this lambda runs on the
                // main thread after observeOn, so it may render directly.
                if (it) {
                    // toMaybe gives this branch the same Maybe type as the empty branch below.
                    sendStoredProtocolsUseCase.validateBankProtocols()
                        .subscribeOn(Schedulers.io()).toMaybe()
                } else {
                    // The indicator shown by onSendClicked is hidden here because no result reaches the
                    // subscriber below on this path.
                    blockingScreenLoadingIndicatorManager.close()
                    stateHolder.setState(ProtocolsState.VELDADEX_ID_NOT_CONNECTED)
                    renderState()
                    Maybe.empty<SendProtocolsResult>()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // This closes the indicator opened by onSendClicked before the outcome is
                // rendered.
                blockingScreenLoadingIndicatorManager.close()
                // RESET falls through to the empty else branch, because this subscriber acts only
                // on SUCCESS and ERROR.
                when (it) {
                    SendProtocolsResult.SUCCESS -> {
                        stateHolder.setState(ProtocolsState.PROTOCOLS_SENT)
                        renderState()
                    }
                    SendProtocolsResult.ERROR -> {
                        stateHolder.setState(ProtocolsState.NOT_POSSIBLE_TO_SEND_PROTOCOLS)
                        renderState()
                    }
                    else -> {}
                }
            })
        // Reset events are handled one at a time, and any value from getProtocolResult is mapped
        // to RESET, so its content is not used.
        disposables.add(resetSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .concatMapMaybe {
                getProtocolsUseCase.getProtocolResult()
                    .map { SendProtocolsResult.RESET }
                    .subscribeOn(Schedulers.io()).toMaybe()
            }.observeOn(AndroidSchedulers.mainThread()).subscribe { result: SendProtocolsResult ->
                blockingScreenLoadingIndicatorManager.close()
                if (result == SendProtocolsResult.RESET) {
                    // Rendering PROTOCOLS_RESET disables send and fires a reload through
                    // loadSubject.
                    stateHolder.setState(ProtocolsState.PROTOCOLS_RESET)
                    renderState()
                }
            })
        // No scheduler is set here, so handleAction runs on whatever thread actionEvents emits on.
        disposables.add(
            sendProtocolsMenuController.actionEvents().subscribe(Consumer {
                handleAction(it)
            })
        )
    }

    private fun handleLoadedProtocols(displayableProtocols: String) {
        // The text is stored even when empty, and before the state, so the show methods can read
        // it. For example, "" gives NO_PROTOCOLS_TO_SHOW, and any other text such as "a, b" gives
        // PROTOCOLS_LOADED.
        stateHolder.setDisplayText(displayableProtocols)
        stateHolder.setState(
            if ("" != displayableProtocols) {
                ProtocolsState.PROTOCOLS_LOADED
            } else {
                ProtocolsState.NO_PROTOCOLS_TO_SHOW
            }
        )
        renderState()
    }

    private fun disposeSubscriptions() {
        // Unlike dispose, clear leaves the container usable, so bindSubjects can add to it again
        // on the next resume.
        disposables.clear()
    }

    /**
     * RESET is produced only by the reset chain's map.
     */
    enum class SendProtocolsResult {
        SUCCESS, ERROR, RESET
    }

    /**
     * Represents the state of the UI which to show.
     */
    class SendProtocolsStateHolder {

        /**
         * This is the names text from the last load, which the show methods that set a status read
         * with !!.
         */
        private var displayText: String? = null
        private var state: ProtocolsState? = null

        /**
         * Set the text to be displayed in the UI.
         * @param text   Text to be displayed.
         */
        fun setDisplayText(text: String?) {
            displayText = text
        }

        fun getDisplayText(): String? {
            return displayText
        }

        fun getState(): ProtocolsState? {
            return state
        }

        fun setState(newState: ProtocolsState?) {
            state = newState
        }

        /**
         * Lists the states in which the UI can be.
         */
        enum class ProtocolsState {

            /**
             * No protocols to show.
             */
            NO_PROTOCOLS_TO_SHOW,

            /**
             * The protocols have been loaded.
             */
            PROTOCOLS_LOADED,

            /**
             * The protocols are being sent.
             */
            PROTOCOLS_SENDING_PROGRESS,

            /**
             * The protocols were sent.
             */
            PROTOCOLS_SENT,

            /**
             * The veldadex id is not connected.
             */
            VELDADEX_ID_NOT_CONNECTED,

            /**
             * Not possible to send protocols.
             */
            NOT_POSSIBLE_TO_SEND_PROTOCOLS,

            /**
             * onResetConfirmed sets this state, and it renders with send disabled until the reset
             * call emits.
             */
            PROTOCOLS_RESETTING_IN_PROGRESS,
            /**
             * This state is set when the reset call emits, and rendering it triggers a reload.
             */
            PROTOCOLS_RESET,
        }
    }

    override fun onResetConfirmed() {
        // The state is set and rendered first, so send is disabled and the indicator is up before
        // the reset event is emitted. The reset subscriber closes the indicator.
        stateHolder.setState(ProtocolsState.PROTOCOLS_RESETTING_IN_PROGRESS)
        blockingScreenLoadingIndicatorManager.showIndicator(IndicatorType.RESETTING_PROTOCOLS)
        renderState()
        resetSubject.onNext(Event.create())
    }

    override fun onSendClicked() {
        stateHolder.setState(ProtocolsState.PROTOCOLS_SENDING_PROGRESS)
        // The send chain closes this indicator both when the id is not connected and when a
        // validation result arrives.
        blockingScreenLoadingIndicatorManager.showIndicator(IndicatorType.SENDING_PROTOCOLS)
        renderState()
        sendSubject.onNext(Event.create())
    }

    private fun handleAction(action: MenuAction) {
        when (action) {
            // Only the reset action is handled, and it only navigates; the reset work itself
            // starts in onResetConfirmed.
            MenuAction.ACTION_RESET_PROTOCOLS -> sendProtocolsNavigator.navigate(
                "NAVIGATE_RESET_PROTOCOLS"
            )
            else -> {}
        }
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onPause() {
        // After this, events pushed to the processors reach no subscriber and are dropped by
        // PublishProcessor.
        disposeSubscriptions()
    }

    override fun onResume2() {
        // Binding comes first so the load event below has a subscriber; renderState shows the held
        // state again, for example after a pause.
        bindSubjects()
        renderState()
        loadSubject.onNext(Event.create())
    }
}
