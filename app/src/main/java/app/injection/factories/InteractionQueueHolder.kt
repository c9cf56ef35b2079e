/*
 * Turns each KernelInteraction emitted by the relay into a UserInteractionFactory.Interaction and
 * stores it in the shared PersistentEventQueue, which interactions() reads from. UrlRequestQueue
 * also puts OpenURLRequest items into that queue, so readers filter by type.
 */
package app.injection.factories

import app.util.doNothing
import de.veldadex.util.queue.PersistentQueue
import io.reactivex.Flowable

class InteractionQueueHolder(interactionsFlowableHolder: KernelInteractionRelay) {

    private val interactionQueue: PersistentQueue<Any> = PersistentEventQueue

    init {
        // The subscription starts at construction, and its Disposable is dropped, so this holder
        // never unsubscribes.
        interactionsFlowableHolder.interactions.subscribe {
            enqueue(it)
        }.doNothing()
    }

    fun interactions(): Flowable<UserInteractionFactory.Interaction> {
        return interactionQueue.consume()
                .filter { it is UserInteractionFactory.Interaction }
                .map { it as UserInteractionFactory.Interaction }
    }

    private fun enqueue(kernelInteraction: KernelInteraction) {
        val interaction = UserInteractionFactory().createInteraction(kernelInteraction.request,
                kernelInteraction.response,
                kernelInteraction.loginKernelId,
                kernelInteraction.accountKernelId,
                kernelInteraction.bankId,
                kernelInteraction.context)
        // When createInteraction yields null, nothing is enqueued.
        interaction?.let { interactionQueue.enqueue(it) }
    }

    fun clear() {
        interactionQueue.popNext()
    }
}
