/*
 * Wraps a UrlRequestQueue. Its two mapping streams copy each incoming request into a
 * BehaviorProcessor as a side effect, so observeOpenUrlRequests and observeSimpleUrlRequests
 * replay the latest request to new subscribers. The processors receive values only while
 * observeHiddenOpenUrls or observeSimpleUrlRequestEvents is being subscribed. Responses and resets
 * go directly to the queue.
 */
package de.veldadex.ui.interactor

import app.injection.factories.UrlRequestQueue
import de.veldadex.kernel.banking.OpenURLRequest
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor

class OpenUrlRouter(private val openUrlPipe: UrlRequestQueue) {

    private val openUrlRequests: BehaviorProcessor<OpenURLRequest> = BehaviorProcessor.create<OpenURLRequest>()
    private val simpleUrlRequests: BehaviorProcessor<UrlRequestQueue.SimpleUrlRequest> = BehaviorProcessor.create<UrlRequestQueue.SimpleUrlRequest>()

    fun observeSimpleUrlRequestEvents(): Flowable<InstanceFactory> {
        return openUrlPipe.simpleUrlRequests().map(
            Function {
                simpleUrlRequests.onNext(it)
                // The request itself is passed on through simpleUrlRequests, and the caller
                // receives only a generic event.
                InstanceFactory.event()
            }
        )
    }

    fun observeHiddenOpenUrls(): Flowable<Boolean>{
        return openUrlPipe.urlRequests().map(
            Function {
                openUrlRequests.onNext(it)
                // Callers of this stream see only the hidden flag, while the full request is
                // available from observeOpenUrlRequests.
                return@Function it.hidden
            }
        )
    }

    fun close() {
        openUrlPipe.reset()
    }

    fun observeOpenUrlRequests(): Flowable<OpenURLRequest> {
        return openUrlRequests
    }

    fun observeSimpleUrlRequests(): Flowable<UrlRequestQueue.SimpleUrlRequest> {
        return simpleUrlRequests
    }

    fun submitResponse(response: String) {
        openUrlPipe.onResponse(response)
    }
}
