/*
 * Error callback that discards every throwable it receives and does nothing else.
 */
package de.veldadex.ui.interactor

import io.reactivex.functions.Consumer

internal object IgnoringErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
