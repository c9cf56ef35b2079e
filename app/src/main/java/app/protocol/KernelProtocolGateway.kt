package app.protocol

import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.KernelLoggerAPI
import de.veldadex.kernel.response.PresentableProtocolResponse
import de.veldadex.util.queue.InstanceFactory
import h.a.d0.j_2
import h.a.f_2
import h.a.u

/**
 * Reset and sendable output come only from the kernel logger; presentable text draws on banking
 * responses and the logger.
 */
class KernelProtocolGateway(
        private val bankingAPI: BankingAPI,
        private val kernelLoggerAPI: KernelLoggerAPI
): ProtocolGateway {

    override fun resetProtocol(): u<InstanceFactory> =
            u.a(kernelLoggerAPI.resetProtocol())

    override fun sendableProtocol(): u<ByteArray> =
            u.a(kernelLoggerAPI.sendableProtocol())

    /**
     * Banking responses are reduced to message strings before the logger's presentable protocol is
     * applied.
     */
    override fun presentableProtocol(): f_2<String> =
            bankingAPI.presentableProtocolResponses
                    .d(PresentableMessageExtractor)
                    .d(kernelLoggerAPI.presentableProtocol())

    // Maps each protocol response event to its message text.
    private object PresentableMessageExtractor: j_2<PresentableProtocolResponse, String> {
        override fun apply(event: PresentableProtocolResponse): String = event.message
    }
}
