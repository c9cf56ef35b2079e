/*
 * Drives a dotted progress bar from step-count and current-step updates that may arrive before any
 * bar is attached. Both kinds are held in behavior processors that keep the latest value. Once
 * setProgressBar binds a bar, each is combined with the bar's view updates and applied on the main
 * thread, so the latest values are applied again whenever the bar emits. observeProgress lets a
 * caller wait for an animated step move to finish.
 */
package app.menu

import app.util.doNothing
import de.veldadex.ui.view.DottedProgressBar
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.subjects.BehaviorSubject

class ProgressBarPresenter : ExtendedDottedStepSetter {

    private class ProgressValues(val current: Int, val total: Int)
    private class ProgressBarInformation(val index: Int, val animated: Boolean, val done: () -> Unit)

    /**
     * Each keeps only its latest value, so a value sent before setProgressBar is still applied
     * once a bar is bound.
     */
    private val progressValuesProcessor = BehaviorProcessor.create<ProgressValues>()
    private val barInformationProcessor = BehaviorProcessor.create<ProgressBarInformation>()

    /**
     * Receives a fresh InstanceFactory each time step counts are drawn on the bar.
     */
    private val eventSubject = BehaviorSubject.create<InstanceFactory>()

    private var progressBar: DottedProgressBar? = null
    private var progressSubscription: CompositeDisposable? = null

    fun setProgressBar(dottedProgressBar: DottedProgressBar) {
        progressBar = dottedProgressBar
        subscribeUpdates()
    }

    private fun subscribeUpdates() {
        // Disposing the previous subscriptions keeps a replaced bar from still receiving updates.
        progressSubscription?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        progressSubscription = CompositeDisposable()
        progressSubscription?.apply {
            // combineLatest emits nothing until the bar has emitted a view update and a value has
            // been set; later view updates only trigger a redraw with the latest values.
            add(Flowables.combineLatest(progressBar!!.viewUpdates, progressValuesProcessor) { instanceFactory: InstanceFactory, progressValues: ProgressValues ->
                progressValues
            }
                    .observeOn(mainThread())
                    .subscribe { showProgressValues(it) })

            add(Flowables.combineLatest(progressBar!!.viewUpdates, barInformationProcessor) { _: InstanceFactory, progressBarInformation: ProgressBarInformation ->
                progressBarInformation
            }
                    .observeOn(mainThread())
                    .subscribe { showBarInformation(it) })
        }
    }

    private fun showProgressValues(values: ProgressValues) {
        progressBar!!.setSteps(values.current, values.total)
        eventSubject.onNext(InstanceFactory.DEFAULT.create())
    }

    private fun showBarInformation(information: ProgressBarInformation) {
        progressBar!!.setStep(information.index, information.animated, information.done)
    }

    override fun setStepSize(current: Int, total: Int) {
        progressValuesProcessor.onNext(ProgressValues(current, total))
    }

    override fun setDottedStep(position: Int, animated: Boolean) {
        // The Maybe is subscribed with no callbacks, only so that the step is pushed into the
        // processor.
        observeProgress(position, animated).subscribe().doNothing()
    }

    /**
     * A non-animated move completes at once without a value; an animated one succeeds with a new
     * InstanceFactory when the bar invokes the done callback. Each subscription pushes the step
     * again, and with no bar bound an animated Maybe stays pending.
     */
    fun observeProgress(position: Int, animated: Boolean): Maybe<InstanceFactory> {
        return Maybe.create(MaybeOnSubscribe<InstanceFactory> { emitter ->
            val done = if (animated) {
                {
                    emitter.onSuccess(InstanceFactory.DEFAULT.create())
                    emitter.onComplete()
                }
            } else {
                {}
            }
            barInformationProcessor.onNext(ProgressBarInformation(position, animated, done))
            if (!animated) {
                emitter.onComplete()
            }
        })
    }
}
