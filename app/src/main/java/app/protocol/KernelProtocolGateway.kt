/*
 * Exposes the kernel logger and banking API as RxJava streams: the reset and sendable calls become
 * deferred Singles, and the presentable text becomes a Flowable.
 */
package app.protocol

import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.KernelLoggerAPI
import de.veldadex.kernel.response.PresentableProtocolResponse
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function

class KernelProtocolGateway(
        private val bankingAPI: BankingAPI,
        private val kernelLoggerAPI: KernelLoggerAPI
): ProtocolGateway {

    /**
     * fromCallable waits to call the logger until each subscription, and any exception it throws
     * goes to onError.
     */
    override fun resetProtocol(): Single<InstanceFactory> =
            Single.fromCallable { kernelLoggerAPI.resetProtocol() }

    override fun sendableProtocol(): Single<ByteArray> =
            Single.fromCallable { kernelLoggerAPI.sendableProtocol() }

    /**
     * The startWith argument is read once when this method runs, not on each subscription, and it
     * is emitted before any mapped response message.
     */
    override fun presentableProtocol(): Flowable<String> =
            bankingAPI.presentableProtocolResponses
                    .map(PresentableMessageExtractor)
                    .startWith(kernelLoggerAPI.presentableProtocol())

    // Maps each protocol response event to its message text.
    private object PresentableMessageExtractor: Function<PresentableProtocolResponse, String> {
        override fun apply(event: PresentableProtocolResponse): String = event.message
    }
}
