package app.protocol

import de.veldadex.util.queue.InstanceFactory
import h.a.f_2
import h.a.u

/**
 * Access to the protocol: reset it, get bytes to send, or get displayable text.
 */
interface ProtocolGateway {

    fun resetProtocol(): u<InstanceFactory>

    fun sendableProtocol(): u<ByteArray>

    fun presentableProtocol(): f_2<String>

}
