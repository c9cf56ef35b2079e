/*
 * Reactive contract for resetting the protocol, reading it as bytes, and observing it as text.
 */
package app.protocol

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.Single

interface ProtocolGateway {

    fun resetProtocol(): Single<InstanceFactory>

    fun sendableProtocol(): Single<ByteArray>

    fun presentableProtocol(): Flowable<String>

}
