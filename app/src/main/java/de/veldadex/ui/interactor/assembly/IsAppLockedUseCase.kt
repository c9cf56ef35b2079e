/*
 * Passes the lock screen gate's enabled state through unchanged as a Flowable of booleans.
 */
package de.veldadex.ui.interactor.assembly

import app.di.storage.LockScreenGate
import io.reactivex.Flowable

class IsAppLockedUseCase(private val appLocker: LockScreenGate) {

    fun execute(): Flowable<Boolean> {
        return appLocker.observeEnabled()
    }
}
