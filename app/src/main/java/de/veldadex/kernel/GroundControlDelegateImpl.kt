/*
 * Forwards GroundControlDelegate callbacks onto two PublishProcessors, one for item updates and
 * one for finished syncs, so subscribers can react through RxJava.
 */
package de.veldadex.kernel

import de.veldadex.kernel.groundcontrol.GroundControlDelegate
import de.veldadex.kernel.groundcontrol.ItemUpdated
import de.veldadex.kernel.groundcontrol.SyncFinished
import io.reactivex.processors.PublishProcessor

class GroundControlDelegateImpl : GroundControlDelegate() {

    /**
     * GroundControl subscribes to this processor in its init block.
     */
    val itemUpdatedResponses: PublishProcessor<ItemUpdated> = PublishProcessor.create<ItemUpdated>()
    val syncFinishedResponses: PublishProcessor<SyncFinished> = PublishProcessor.create<SyncFinished>()

    override fun itemUpdated(item: ItemUpdated) {
        itemUpdatedResponses.onNext(item)
    }

    override fun syncFinished(items: SyncFinished) {
        syncFinishedResponses.onNext(items)
    }
}
