package app.di.core

import de.veldadex.kernel.licensing.ManagementAPIResult

/**
 * Thrown by ManagementApiOperationRunner when a management API operation ends with an error result; the result
 * travels with it so that callers can publish it to the ManagementResultStore.
 */
class ManagementApiException(val result: ManagementAPIResult?) : Exception("Management API operation failed: $result")
