/*
 * Forwards two protocol gateway queries unchanged: a stream of presentable protocol strings and a
 * single InstanceFactory that comes from the gateway's resetProtocol call.
 */
package de.veldadex.ui.interactor.bankprotocols

import app.protocol.ProtocolGateway
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.Single

class ProtocolQueryInteractor(private val bankProtocolsRepository: ProtocolGateway) {

    fun getProtocolNames(): Flowable<String> {
        return bankProtocolsRepository.presentableProtocol()
    }

    fun getProtocolResult(): Single<InstanceFactory> {
        return bankProtocolsRepository.resetProtocol()
    }
}
