package app.di.core

import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult

/**
 * Runs operations on the management API one at a time. An operation that ends with an error result code
 * (ERROR...) is turned into a ManagementApiException carrying that result.
 */
class ManagementApiOperationRunner(
    private val managementAPI: ManagementAPI,
    private val resultStore: ManagementResultStore
) {

    @Throws(ManagementApiException::class)
    fun runOperation(operation: (ManagementAPI) -> ManagementAPIResult): ManagementAPIResult {
        val result = synchronized(managementAPI) { operation(managementAPI) }
        if (result.resultcode.name.startsWith("ERROR")) {
            throw ManagementApiException(result)
        }
        return result
    }

    fun hasUpdates(): Boolean = (managementAPI as? ManagementDataUpdates)?.hasUpdates() ?: false

    fun handleException(exception: ManagementApiException) {
        exception.result?.let { resultStore.publishResult(it) }
    }
}
