package de.veldadex.util.queue

import de.veldadex.util.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import org.reactivestreams.Publisher
import java.util.LinkedList
import java.util.Queue

/**
 * Queue that allows you to store data in a queue and receive signals indicating whether a new item was added to the queue.
 *
 * If persistent is true then the queue is configured so that we can set a pointer to an item in the queue that will never move
 * unless you manually call [popNext].
 */
public open class PersistentQueue<T>(private val persistent: Boolean) {

    /**
     * Defaults to the non-persistent mode.
     */
    constructor() : this(false)

    private val events: BehaviorProcessor<InstanceFactory> = BehaviorProcessor.create()
    private val queue: Queue<T> = LinkedList()

    var updates: Flowable<T> = Flowable.empty()
        private set

    /**
     * Starting with an empty Optional keeps value!! in enqueue non-null from construction onward.
     */
    private val pusherProcessor: BehaviorProcessor<Optional<T>> = BehaviorProcessor.createDefault(Optional.empty())

    init {
        if (persistent) {
            // The Predicate rejects empty Optionals before the Function calls get on them.
            this.updates = this.pusherProcessor
                    .filter(Predicate { obj: Optional<T> -> obj.isPresent() })
                    .map(Function { obj: Optional<T> -> obj.get() })
        } else {
            subscribeUpdates()
        }
    }

    private fun subscribeUpdates() {
        // Each event copies the queue under the lock, so later offers do not change a list already
        // handed out. The Consumer removes items under the same lock. share lets subscribers use
        // one upstream.
        this.updates = this.events
                .flatMap(Function<InstanceFactory, Publisher<T>> { synchronized(this.queue) { Flowable.fromIterable(ArrayList(this.queue)) } })
                .doOnNext(Consumer<T> { item -> synchronized(this.queue) { this.queue.remove(item) } })
                .share()
    }

    /**
     * Pop and save next item in the queue if exists. This method is synchronized.
     */
    fun popNext() {
        // An empty queue pushes an empty Optional, which lets the next enqueue push its item
        // straight away.
        synchronized(this.queue) {
            if (this.queue.size > 0) {
                this.pusherProcessor.onNext(Optional.of(this.queue.poll()))
            } else {
                this.pusherProcessor.onNext(Optional.empty())
            }
        }
    }

    /**
     * Enqueue item!
     */
    fun enqueue(item: T) {
        synchronized(this.queue) {
            this.queue.offer(item)
            this.events.onNext(InstanceFactory.create())
            // In persistent mode a new item is handed over at once only when nothing is held. For
            // example: enqueue A holds A, enqueue B waits, popNext holds B, popNext holds empty,
            // enqueue C holds C.
            if (this.persistent && this.pusherProcessor.value!!.isEmpty()) {
                this.pusherProcessor.onNext(Optional.of(this.queue.poll()))
            }
        }
    }

    /**
     * The items as they are handed out (see [updates]).
     */
    fun consume(): Flowable<T> = updates
}
