/*
 * Reads the sendable protocol bytes from the gateway and turns them into a send result, asking the
 * server to validate only when there are bytes to check.
 */
package de.veldadex.ui.interactor.bankprotocols

import app.veldelix.SendProtocolsPresenter.SendProtocolsResult
import app.protocol.ProtocolGateway
import io.reactivex.Single

class ProtocolValidationInteractor(
        private val bankProtocolsRepository: ProtocolGateway,
        private val protocolsServer: ProtocolsServer
) {

    fun validateBankProtocols(): Single<SendProtocolsResult> {
        return bankProtocolsRepository.sendableProtocol().map {
            // An empty array never reaches the server and counts as SUCCESS; only non-empty bytes
            // that fail validation give ERROR.
            if (it.isNotEmpty()) {
                val validationSucceeded = protocolsServer.validate(it)

                if (!validationSucceeded) {
                    return@map SendProtocolsResult.ERROR
                }
            }

            SendProtocolsResult.SUCCESS
        }
    }

    interface ProtocolsServer {

        fun validate(protocol: ByteArray): Boolean
    }
}
