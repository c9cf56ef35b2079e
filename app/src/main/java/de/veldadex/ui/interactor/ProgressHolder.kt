/*
 * Keeps the latest progress value in progress and replays it to new subscribers; through
 * progressChanges, values of zero or below arrive late.
 */
package de.veldadex.ui.interactor

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.TimeUnit

class ProgressHolder {

    var progress: Int = 0
        private set

    val progressSubject = BehaviorProcessor.createDefault(progress)

    /**
     * Copies every value pushed into progressSubject into progress.
     */
    init {
        progressSubject
                .doOnNext { progress = it }
                .subscribe()
    }

    fun progressChanges(): Flowable<Int> =
            progressSubject
                    .switchMap { progressValue ->
                        when {
                            progressValue > 0 -> Flowable.just(progressValue)
                            // zero progress is emitted with a delay
                            else -> Flowable.just(progressValue).delay(750, TimeUnit.MILLISECONDS)
                        }
                    }

}
