package app.presenter

import app.backup.RealmWriter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * Base class for all the Presenters. A presenter holds the locic to be executed in order to prepare the data
 * to be displayed in its corresponding view.
 */
abstract class PresenterBase(var session: RealmWriter? = null) {
    open var presenterState: Serializable? = null
    private var pauseDisposables: CompositeDisposable? = null
    private var destroyDisposables: CompositeDisposable? = null
    /**
     * The key is built from the concrete subclass's simple name, for example
     * "PRESENTER_STATEFabMenuPresenter". It matches getStateKeyFor(javaClass).
     */
    val stateKey: String = "PRESENTER_STATE" + javaClass.simpleName

    companion object {
        fun getStateKeyFor(clazz: Class<*>): String = "PRESENTER_STATE" + clazz.simpleName
    }

    /**
     * Return value signalizes successful backpress handling of presenters.
     *
     * @return true if screen was handled - you should prevent backpress to be called.
     */
    open fun onBackPressed3(): Boolean {
        return false
    }

    open fun onDestroy() {
        // Set to null after disposal so a later disposeOnDestroy starts a fresh container instead
        // of adding to a disposed one, which would dispose the item at once.
        this.destroyDisposables?.dispose()
        this.destroyDisposables = null
    }

    open fun onPause() {
        // Cleared for the same reason as the destroy disposables, so registrations made after a
        // pause start a new container.
        this.pauseDisposables?.dispose()
        this.pauseDisposables = null
    }

    open fun onResume2() {
    }

    /**
     * The container is created lazily on the first registration.
     */
    protected fun Disposable.disposeOnPause() {
        addPauseDisposable(this)
    }

    @JvmName("disposeOnPauseOf")
    protected fun disposeOnPause(disposable: Disposable) {
        addPauseDisposable(disposable)
    }

    protected fun Disposable.disposeOnDestroy() {
        addDestroyDisposable(this)
    }

    @JvmName("disposeOnDestroyOf")
    protected fun disposeOnDestroy(disposable: Disposable) {
        addDestroyDisposable(disposable)
    }

    /** Registers the disposable to be disposed on pause, as [disposeOnPause] does. */
    @JvmName("addDisposableOf")
    protected fun addDisposable(disposable: Disposable) {
        addPauseDisposable(disposable)
    }

    protected fun Disposable.addDisposable() {
        addPauseDisposable(this)
    }

    private fun addDestroyDisposable(d: Disposable) {
        var localCompositeDisposable = this.destroyDisposables
        if (localCompositeDisposable == null) {
            localCompositeDisposable = CompositeDisposable()
            this.destroyDisposables = localCompositeDisposable
        }
        localCompositeDisposable.add(d)
    }

    private fun addPauseDisposable(d: Disposable) {
        var localCompositeDisposable = this.pauseDisposables
        if (localCompositeDisposable == null) {
            localCompositeDisposable = CompositeDisposable()
            this.pauseDisposables = localCompositeDisposable
        }
        localCompositeDisposable.add(d)
    }
}

/** The name under which presenters without a state extend this base. */
typealias BasePresenter2 = PresenterBase
