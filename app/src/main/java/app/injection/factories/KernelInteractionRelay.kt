/*
 * Posts interactions into a public BehaviorProcessor, so each new subscriber first receives the
 * most recent interaction.
 */
package app.injection.factories

import io.reactivex.processors.BehaviorProcessor

public class KernelInteractionRelay
{
    public val interactions: BehaviorProcessor<KernelInteraction> = BehaviorProcessor.create()

    public fun post(interaction: KernelInteraction): Unit {
        this.interactions.onNext(interaction)
    }
}
