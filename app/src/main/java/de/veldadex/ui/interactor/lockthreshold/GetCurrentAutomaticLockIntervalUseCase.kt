/*
 * Reads the automatic lock threshold from the provider and passes it through unchanged as a
 * Flowable of longs.
 */
package de.veldadex.ui.interactor.lockthreshold

import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import io.reactivex.Flowable

class GetCurrentAutomaticLockIntervalUseCase(private val lockAppThreshold: LockTimerInteractor.LockThresholdProvider) {

    fun execute(): Flowable<Long> {
        return lockAppThreshold.getThreshold()
    }
}
