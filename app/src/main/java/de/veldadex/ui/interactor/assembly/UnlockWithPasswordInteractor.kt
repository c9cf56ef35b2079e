/*
 * Checks a password. If it matches, the password is stored and the lock screen is disabled.
 */
package de.veldadex.ui.interactor.assembly

import app.backup.PasswordSubject
import app.di.storage.LockScreenGate
import de.veldadex.util.queue.Event
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class UnlockWithPasswordInteractor(
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val storePasswordUseCase: StorePasswordUseCase,
    private val appLocker: LockScreenGate
) {

    /**
     * Yields false for a wrong password, without storing anything or touching the lock. A correct
     * password yields true only after storing succeeds, and a storing error surfaces as onError.
     */
    fun unlock(password: PasswordSubject.Password): Single<Boolean> {
        return this.checkPasswordUseCase.execute(password)
            .flatMap(Function<Boolean, SingleSource<out Boolean>> { isCorrectPassword ->
                if (isCorrectPassword) {
                    storePasswordUseCase.storePassword(password)
                        .doOnSuccess(Consumer<Event> {
                            // Runs after storing succeeds, so the lock is never lifted when
                            // storing fails.
                            appLocker.disable()
                        })
                        .map(AlwaysTrueMapper)
                } else {
                    Single.just(false)
                }
            })
    }

    private object AlwaysTrueMapper : Function<Event, Boolean> {
        override fun apply(it: Event) = true
    }
}
