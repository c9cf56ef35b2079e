/*
 * Watches the app lock state while the screen is resumed. User actions restart the lock timer
 * until the lock first reports true, and each true report navigates to the lock screen. Both
 * subscriptions share one lock stream that is filtered to true values, are rebuilt on every
 * onResume2, and are handed to disposeOnPause.
 */
package app.presenter

import app.navigation2.Navigator
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.view.ListenableView
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class AppLockPresenter(
        view: ListenableView,
        private val lockAppUseCase: LockTimerInteractor,
        private val isAppLockedUseCase: IsAppLockedUseCase,
        private val protectedViewNavigator: Navigator) : BasePresenter2(), ListenableView.Listener {

    private val userInteraction = PublishProcessor.create<Event>()

    init {
        // Registering here makes the view's actions arrive in onAction, which feeds
        // userInteraction.
        view.setListener(this)
    }

    override fun onResume2() {
        super.onResume2()
        subscribeToAppLock()
    }

    fun subscribeToAppLock() {
        val appIsLocked = isAppLockedUseCase.execute()
                .filter(IsTruePredicate())
                .share()

        resetTimerOnInteraction(appIsLocked)
        navigateWhenLocked(appIsLocked)
    }

    override fun onAction() {
        userInteraction.onNext(Event.createDefault())
    }

    private fun navigateWhenLocked(appIsLocked: Flowable<Boolean>) {
        val disposable = appIsLocked.subscribe { _ -> protectedViewNavigator.navigate("NAVIGATE_LOCK_SCREEN") }
        disposeOnPause(disposable)
    }

    private fun resetTimerOnInteraction(appIsLocked: Flowable<Boolean>) {
        // takeUntil ends this subscription at the first true lock value, so actions after locking
        // no longer restart the timer.
        val disposable = userInteraction.takeUntil(appIsLocked)
                .subscribe { lockAppUseCase.restartTimer() }
        disposeOnPause(disposable)
    }

    override fun onBackPressed3() = false

}
