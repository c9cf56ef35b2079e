/*
 * Wraps storing a password in a lazy Single. The password is stored again on every subscription.
 * Anything thrown by setPassword is delivered as onError, and the Single then emits a default
 * event.
 */
package de.veldadex.ui.interactor.assembly

import app.backup.PasswordSubject
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.queue.InstanceFactory as Event
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

class StorePasswordUseCase(private val passwordStorage: PasswordSubject) : BaseInteractor() {

    fun storePassword(password: PasswordSubject.Password) = Single.create(SingleOnSubscribe<Event> {
        passwordStorage.setPassword(password)

        it.onSuccess(Event.DEFAULT.event())
    })
}
