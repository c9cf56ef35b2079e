/*
 * Runs the help screen's support ticket flow. Clicks from the view and from the menu controller
 * feed one PublishProcessor. While the screen is resumed, each click triggers an ID connection
 * check on the io scheduler. The result is handled on the main thread: it either navigates by
 * string key or pushes an error State to the view. The view reaches the presenter through the
 * listener registered at construction. Its connect and create callbacks navigate, and onNoErrors
 * clears the shown error. The processor keeps nothing for late subscribers, so a click made while
 * no subscription exists is lost.
 */
package app.help.presenter

import app.help.presenter.HelpPresenterView.HelpPresenterError
import app.help.presenter.HelpPresenterView.State
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.presenter.BasePresenter
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.util.queue.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Routes both the menu action and direct calls to onSendSupportTicketClicked through one Veldadex
 * ID check before the support ticket screen opens.
 */
class HelpPresenter(private val view: HelpPresenterView, private val isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase, private val navigator: Navigator, private val helpPresenterMenuController: MenuStateView<Void>, serializerContext: Serializable?)
    : BasePresenter<HelpPresenter.HelpPresenterState>(state = serializerContext), HelpPresenterView.HelpPresenterListener {

    /**
     * Carries one Event per support ticket request. flatMapMaybe merges the checks, so two quick
     * clicks run two checks and both results are handled.
     */
    private val sendSupportTicketClicks = PublishProcessor.create<Event>()

    /**
     * Called by the view to clear the error it shows, by sending NO_ERRORS.
     */
    override fun onNoErrors() {
        view.accept(State(HelpPresenterError.NO_ERRORS))
    }

    init {
        // Registered at construction, so view callbacks can arrive before onResume2 has subscribed
        // anything.
        view.setListener(this)
    }

    override fun onResume2() {
        super.onResume2()

        // Each click runs the connection check again; a connected ID navigates, otherwise the view
        // receives VELDADEX_ID_NOT_CONNECTED. A check that fails ends that click only.
        val veldadexIdDisposable = sendSupportTicketClicks
                .observeOn(Schedulers.io())
                .flatMapMaybe { isVeldadexIdConnectedUseCase.execute().toMaybe().onErrorComplete() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // onErrorComplete turns a failed check into an empty Maybe, so this block only
                    // ever sees a real Boolean.
                    if (it) {
                        navigator.navigate(NAVIGATE_SEND_SUPPORT_TICKET)
                    } else {
                        view.accept(State(HelpPresenterError.VELDADEX_ID_NOT_CONNECTED))
                    }
                }
        // A fresh pair of subscriptions is made on every resume, so each must end with the pause
        // or later resumes would stack duplicate handlers.
        disposeOnPause(veldadexIdDisposable)

        val menuControllerDisposable = helpPresenterMenuController
                .actionEvents()
                .subscribe {
                    // The menu event's payload is ignored; any action event counts as a support
                    // ticket click.
                    onSendSupportTicketClicked()
                }
        disposeOnPause(menuControllerDisposable)
    }

    fun onSendSupportTicketClicked() {
        // Only emits. The check and navigation happen only while an onResume2 subscription is
        // active.
        sendSupportTicketClicks.onNext(Event.create())
    }

    override fun onConnectVeldadexId() {
        navigator.navigate(NAVIGATE_CONNECT_VELDADEX_ID)
    }

    override fun onCreateVeldadexId() {
        navigator.navigate(NAVIGATE_CREATE_VELDADEX_ID)
    }

    override fun createInitialState(): HelpPresenterState {
        return HelpPresenterState()
    }

    data class HelpPresenterState(var error: HelpPresenterError? = null) : Serializable

    companion object {
        /**
         * Keys passed to Navigator.navigate, which takes Any?, so the navigator implementation
         * must recognise these exact strings.
         */
        private const val NAVIGATE_SEND_SUPPORT_TICKET = "NAVIGATE_SEND_SUPPORT_TICKET"
        private const val NAVIGATE_CONNECT_VELDADEX_ID = "NAVIGATE_CONNECT_VELDADEX_ID"
        private const val NAVIGATE_CREATE_VELDADEX_ID = "NAVIGATE_CREATE_VELDADEX_ID"
    }

}
