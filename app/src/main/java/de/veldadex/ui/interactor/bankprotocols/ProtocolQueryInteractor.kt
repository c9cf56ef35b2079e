package de.veldadex.ui.interactor.bankprotocols

import app.protocol.ProtocolGateway
import de.veldadex.util.queue.InstanceFactory
import h.a.f_2
import h.a.u

/**
 * Both methods only delegate to the gateway. Results are neither cached nor transformed here.
 */
class ProtocolQueryInteractor(private val bankProtocolsRepository: ProtocolGateway) {

    fun getProtocolNames(): f_2<String> {
        return bankProtocolsRepository.presentableProtocol()
    }

    /**
     * Calls the gateway's resetProtocol despite the get-style name.
     */
    fun getProtocolResult(): u<InstanceFactory> {
        return bankProtocolsRepository.resetProtocol()
    }
}
