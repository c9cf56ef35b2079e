package de.veldadex.ui.interactor.bankprotocols

import app.di.core.ManagementApiException
import app.di.core.ManagementApiOperationRunner
import de.veldadex.kernel.log.DebugLog

/**
 * The bank-protocol server: a protocol is handed to the management API's sendProtocol. An error result
 * from the server counts as a rejected protocol.
 */
class ProtocolsServerClient(private val managementApiOperationRunner: ManagementApiOperationRunner) :
    ProtocolValidationInteractor.ProtocolsServer {

    override fun validate(protocol: ByteArray): Boolean {
        return try {
            managementApiOperationRunner.runOperation { managementAPI -> managementAPI.sendProtocol(protocol) }
            true
        } catch (ex: ManagementApiException) {
            managementApiOperationRunner.handleException(ex)
            DebugLog.logException(ex)
            false
        }
    }
}
