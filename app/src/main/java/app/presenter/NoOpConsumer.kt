/*
 * Accepts an InstanceFactory and does nothing, for subscriptions needing no success handling.
 */
package app.presenter

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.functions.Consumer

internal object NoOpConsumer : Consumer<InstanceFactory> {
    override fun accept(result: InstanceFactory) {
    }
}
