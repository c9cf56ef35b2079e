/*
 * Makes OpenURLRequest handling one at a time. At most one request is handed to the shared
 * PersistentEventQueue until onResponse arrives, and later ones wait in pendingRequests.
 * onResponse pairs each answer with currentRequest and then releases the next waiting request.
 * Simple URL requests skip this and go straight to a PublishProcessor.
 */
package app.injection.factories

import de.veldadex.kernel.banking.OpenURLRequest
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.io.Serializable
import java.util.LinkedList

class UrlRequestQueue {

    private val dispatcher = PersistentEventQueue
    private val responses = PublishProcessor.create<RequestResponseWrapper>()
    private val simpleUrlRequests = PublishProcessor.create<SimpleUrlRequest>()

    private var busy = false
    private var currentRequest: OpenURLRequest? = null
    private val pendingRequests = LinkedList<OpenURLRequest>()

    fun addSimpleUrlRequest(simpleUrlRequest: SimpleUrlRequest) {
        simpleUrlRequests.onNext(simpleUrlRequest)
    }

    fun simpleUrlRequests(): Flowable<SimpleUrlRequest> =
            simpleUrlRequests.doOnComplete { println("I am now completed!") }

    fun urlRequests(): Flowable<OpenURLRequest> {
        return dispatcher.consume()
                .filter { it is OpenURLRequest }
                .map { it as OpenURLRequest }
    }

    fun responses(): Flowable<RequestResponseWrapper> {
        return responses
    }

    fun enqueueRequest(newUrlRequest: OpenURLRequest) {
        // If A, B and C are enqueued in a row, only A reaches the dispatcher, and B then C wait in
        // FIFO order.
        if (!busy) {
            busy = true
            currentRequest = newUrlRequest
            dispatcher.enqueue(newUrlRequest)
        } else {
            pendingRequests.add(newUrlRequest)
        }
    }

    fun onResponse(response: String) {
        // The response is emitted before the next pending request is dispatched. If this is called
        // while idle, the wrapper's request is null.
        responses.onNext(RequestResponseWrapper(currentRequest, response))
        busy = false
        currentRequest = null
        if (pendingRequests.isNotEmpty()) {
            enqueueRequest(pendingRequests.poll())
        }
    }

    fun reset() {
        // This only pops the dispatcher; busy, currentRequest and pendingRequests are left
        // unchanged.
        dispatcher.popNext()
    }

    class SimpleUrlRequest(val url: String, val title: String? = null) : Serializable

    class RequestResponseWrapper(val request: OpenURLRequest?, val response: String?)

}
