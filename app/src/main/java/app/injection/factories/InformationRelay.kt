/*
 * Wraps each published key and value into an Information record and pushes it to a
 * BehaviorProcessor.
 */
package app.injection.factories

import de.veldadex.util.Optional
import io.reactivex.processors.BehaviorProcessor

public class InformationRelay
{
    private val informations: BehaviorProcessor<Information> = BehaviorProcessor.create()

    public fun publish(value: Any?, key: String): Unit {
        this.informations.onNext(Information(key = key, value = value))
    }

    private inner class Information
    constructor(public val key: String, value: Any?) {
        // The value is wrapped with Optional.of at construction.
        public val value: Optional<*> = Optional.of(value)
    }
}
