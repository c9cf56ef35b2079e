/*
 * Forwards the banking API's stream of security exception responses to callers as is, without
 * subscribing or transforming it.
 */
package de.veldadex.ui.interactor.alerts

import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.response.SecurityExceptionResponse
import io.reactivex.Flowable

class SecurityExceptionInteractor(
    private val bankingAPI: BankingAPI
) {

    fun observeSecurityExceptions(): Flowable<SecurityExceptionResponse> {
        return bankingAPI.securityExceptionResponses
    }
}
