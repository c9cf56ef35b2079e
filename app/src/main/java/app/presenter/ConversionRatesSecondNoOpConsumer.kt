/*
 * Ignores each Unit it receives.
 */
package app.presenter

import io.reactivex.functions.Consumer

internal object ConversionRatesSecondNoOpConsumer : Consumer<Unit> {
    override fun accept(ignored: Unit) {
    }
}
