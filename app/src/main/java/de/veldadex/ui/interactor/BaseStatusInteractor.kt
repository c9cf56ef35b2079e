/*
 * Keeps a shared list of pending category actions and runs them as one batch behind a progress
 * indicator. Each add or remove publishes on statusSubject whether the list is empty.
 * runWithLoading resolves each pending action to a use case and merges their streams. It shows
 * progress text as events arrive. On completion it empties the list, closes the indicator and
 * calls the callback.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsTracker
import app.injection.factories.ProgressIndicator
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

abstract class BaseStatusInteractor(private var state: StatusSource,
                                            private val loadingIndicatorManager: ProgressIndicator,
                                            analyticsCollector: AnalyticsTracker) {
    /**
     * Starts at true, meaning nothing is pending; new subscribers get the latest value at once.
     */
    private val statusSubject = BehaviorSubject.createDefault(true)

    interface StatusSource {
        val statuses: MutableList<Pair<CategoryAction, CategoryActionRequest>>
    }

    sealed class ProgressEvent : InstanceFactory() {
        class ProgressUpdate(val text: String, val fraction: Float?) : ProgressEvent()
    }

    fun getStatusSubject() : BehaviorSubject<Boolean> = statusSubject

    fun removeStatus(statusData: CategoryActionRequest, type: CategoryAction) {
        // Removes only the first pair equal to (type, statusData), if there is one.
        state.statuses.remove(Pair(type, statusData))

        statusSubject.onNext(state.statuses.isEmpty())
    }

    fun addStatus(statusData: CategoryActionRequest, type: CategoryAction) {
        state.statuses.add(Pair(type, statusData))

        statusSubject.onNext(state.statuses.isEmpty())
    }

    /**
     * The emptiness flag is emitted whether or not a status was removed; the result is true only
     * when one was.
     */
    fun removeFirstStatusOfType(type: CategoryAction) : Boolean {
        val status = state.statuses.firstOrNull { it.first == type }
        if (status != null) {
            state.statuses.remove(status)

            statusSubject.onNext(state.statuses.isEmpty())
            return true
        } else {
            statusSubject.onNext(state.statuses.isEmpty())
            return false
        }

    }

    abstract fun resolveStatusTask(status: CategoryAction) : CategoryActionUseCase?

    fun runWithLoading(onFinish: () -> Unit) : Disposable {
        loadingIndicatorManager.showDefault()

        // Use cases are resolved when this is called, and actions that resolve to null are
        // skipped. An error in any stream ends the merge quietly, so the completion block still
        // runs.
        return Flowable
            .merge(state.statuses.mapNotNull { resolveStatusTask(it.first)?.execute(it.second) })
            .onErrorResumeNext(Flowable.empty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                    if (it is ProgressEvent.ProgressUpdate) {
                        // A fraction of 0.426 appends " (42%)" because the product is truncated; a
                        // null fraction appends nothing.
                        val appendageText = it.fraction?.let { " (${(it*100).toInt()}%)" } ?: ""
                        loadingIndicatorManager.changeText(it.text + appendageText)
                    }

                }, IgnoringErrorConsumer, {
                    // Clears every status, including any that were added after this call.
                    clearStatuses()
                    loadingIndicatorManager.close()
                    onFinish()
                }
            )
    }

    fun clearStatuses() {
        // This emits true on statusSubject, as the list is now empty.
        state.statuses.clear()
        statusSubject.onNext(true)
    }
}
