/*
 * Turns a stream of management alerts into error dialog states and shows them one at a time.
 * attachView makes this presenter the dialog's listener and subscribes a new StateSubscriber. Each
 * alert is handled on the background scheduler, where its title and message flowables are zipped
 * into a visible DialogState, and is then delivered on the UI scheduler. The subscriber asks for
 * one alert at start and the next only from onDismissed, which also resets the store's last result
 * and hides the dialog. detachView disposes the subscription.
 */
package app.presenter.alert

import app.di.coordinators.ManagementAlerts.ManagementAlert
import app.presenter.BaseViewPresenter
import app.di.core.ManagementResultStore
import de.veldadex.ui.interactor.alerts.ManagementDataErrorAlertsInteractor
import de.veldadex.ui.view.dialog.DialogView
import de.veldadex.ui.view.dialog.DialogView.DialogListener
import de.veldadex.ui.view.dialog.DialogView.State as DialogState
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.subscribers.DisposableSubscriber

class ManagementErrorPresenter(
	private val getManagementDataErrorAlertsUseCase: ManagementDataErrorAlertsInteractor,
	private val textProvider: TextProvider,
	private val backgroundTaskScheduler: Scheduler,
	private val uiScheduler: Scheduler,
	private val managementDataErrorsSequence: ManagementResultStore
) :
	BaseViewPresenter<DialogState, DialogView>(),
	DialogListener {

	/**
	 * Replaced on every attachView and disposed in detachView; onDismissed uses it to pull the
	 * next alert.
	 */
	private var subscription: StateSubscriber? = null

	interface TextProvider {
		fun errorTitleFor(alert: ManagementAlert): Flowable<String>
		fun errorMessageFor(alert: ManagementAlert): Flowable<String>
	}

	override fun attachView(view: DialogView?) {
		super.attachView(view)

		view?.listener = this

		subscription = StateSubscriber()
		getManagementDataErrorAlertsUseCase
			.observeAlerts()
			.observeOn(backgroundTaskScheduler)
			.flatMap(this::zipErrorTexts)
			.observeOn(uiScheduler)
			.subscribe(subscription)
	}

	override fun detachView() {
		super.detachView()

		subscription?.dispose()
	}

	override fun onDismissed() {
		subscription?.requestNext()
		managementDataErrorsSequence.resetLastResult()
		updateView(EMPTY_STATE)
	}

	/**
	 * zip pairs the first title with the first message; ManagementErrorTextProvider emits one
	 * string on each side, so each alert yields exactly one state.
	 */
	private fun zipErrorTexts(alert: ManagementAlert): Flowable<DialogState> =
		Flowable.zip(textProvider.errorTitleFor(alert),
			textProvider.errorMessageFor(alert),
			ErrorStateZipper)

	// Subscriber

	private inner class StateSubscriber : DisposableSubscriber<DialogState>() {

		// Only the first alert is requested here, so later alerts wait until onDismissed calls
		// requestNext.
		override fun onStart() {
			request(1)
		}

		public override fun onNext(state: DialogState) {
			updateView(state)
		}

		fun requestNext() {
			request(1)
		}

		override fun onError(e: Throwable) {
			throw UnsupportedOperationException(e)
		}

		override fun onComplete() {}
	}

	// State Zipper

	private object ErrorStateZipper : BiFunction<String, String, DialogState> {

		/**
		 * The true flag marks the dialog as shown; EMPTY_STATE passes false.
		 */
		override fun apply(errorTitle: String, errorMessage: String): DialogState =
			DialogState(errorTitle, errorMessage, true)
	}

	companion object {

		/**
		 * A blank title and message with the flag false, pushed after dismissal to hide the
		 * dialog.
		 */
		private val EMPTY_STATE = DialogState("", "", false)
	}
}
