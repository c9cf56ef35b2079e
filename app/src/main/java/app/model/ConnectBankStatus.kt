/*
 * Snapshot of a bank connection attempt: optional status, info and result, plus errors defaulting
 * to empty.
 */
package app.model

import de.veldadex.kernel.banking.Error

data class ConnectBankStatus(
        val status: Status? = null,
        val info: String? = null,
        val result: String? = null,
        val errors: List<Error> = listOf()) {
    enum class Status {
        EMPTY_CREDENTIALS, CONNECTING_IN_PROGRESS, ERROR_INVALID_CREDENTIALS, SUCCESS, ERROR, CANCELLED, UNKNOWN
    }
}
