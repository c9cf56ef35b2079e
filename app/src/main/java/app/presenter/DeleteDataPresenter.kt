/*
 * Clears the application data each time the screen resumes and then sends the user to the splash
 * screen. The clear runs on the io scheduler and the navigation on the main thread. onPause hides
 * the view and disposes the subscription, so a clear still running when the screen pauses never
 * triggers navigation.
 */
package app.presenter

import app.navigation2.Navigator
import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor
import de.veldadex.ui.view.SimpleListenerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

/**
 * This presenter deletes the application data and navigates the user back to the splash screen.
 */
class DeleteDataPresenter(
    private val deleteDataView: SimpleListenerView,
    private val deleteDataNavigator: Navigator,
    private val deleteLocalDataUseCase: ClearApplicationDataInteractor
    ) : PresenterBase(), SimpleListenerView.SimpleListener {

    /**
     * Starts empty so onPause can dispose it even before any resume.
     */
    private var disposable: Disposable = Disposables.empty()

    init {
        deleteDataView.listener = this
    }

    override fun onPause() {
        deleteDataView.hide()
        disposable.dispose()
    }

    override fun onResume2() {
        deleteDataView.show2()

        disposable = deleteLocalDataUseCase.clearApplicationData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { deleteDataNavigator.navigate(NAVIGATE_SPLASH_SCREEN) }
    }

    companion object {
        private const val NAVIGATE_SPLASH_SCREEN = "SPLASH_SCREEN"
    }
}
