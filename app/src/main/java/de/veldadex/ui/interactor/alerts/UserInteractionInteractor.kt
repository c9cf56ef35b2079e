/*
 * Wraps the interaction queue holder: callers subscribe to its interaction stream, and clear()
 * passes the request straight on to the holder.
 */
package de.veldadex.ui.interactor.alerts

import app.injection.factories.InteractionQueueHolder
import app.injection.factories.UserInteractionFactory
import io.reactivex.Flowable

class UserInteractionInteractor(
    private val userInteractionQueue: InteractionQueueHolder
) {

    fun observeUserInteractions(): Flowable<UserInteractionFactory.Interaction> {
        return userInteractionQueue.interactions()
    }

    fun clear() {
        userInteractionQueue.clear()
    }
}
