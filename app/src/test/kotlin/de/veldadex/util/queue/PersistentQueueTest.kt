/*
 * Tests PersistentQueue in both modes by subscribing to updates and recording each item that is
 * emitted.
 */
package de.veldadex.util.queue

import org.junit.Assert.assertEquals
import org.junit.Test

/** The queue that hands alerts and requests to screens one at a time. */
class PersistentQueueTest {

    @Test
    fun plainQueueHandsOutEachItemOnce() {
        // In the default mode, every enqueue is emitted at once.
        val queue = PersistentQueue<String>()
        val seen = mutableListOf<String>()
        queue.updates.subscribe { seen.add(it) }
        queue.enqueue("a")
        queue.enqueue("b")
        assertEquals(listOf("a", "b"), seen)
    }

    @Test
    fun persistentQueueHoldsOneItemUntilPopped() {
        // With true, the queue emits only its head item. The next item waits until popNext removes
        // the head.
        val queue = PersistentQueue<String>(true)
        val seen = mutableListOf<String>()
        queue.updates.subscribe { seen.add(it) }
        queue.enqueue("a")
        queue.enqueue("b")
        assertEquals(listOf("a"), seen)
        queue.popNext()
        assertEquals(listOf("a", "b"), seen)
        // The second pop empties the queue, so "c" is emitted as soon as it is enqueued.
        queue.popNext()
        queue.enqueue("c")
        assertEquals(listOf("a", "b", "c"), seen)
    }
}
