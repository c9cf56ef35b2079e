/*
 * Forwards SSL pinning failures reported through handleSecurityException to a PublishProcessor
 * given in setFlowable. Each failure is tagged with whether its host counts as external. Failures
 * reported before setFlowable is called are dropped.
 */
package de.veldadex.kernel

import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.kernel.sslpinning.SSLPinningManagerResult
import de.veldadex.kernel.sslpinning.SSLSecurityDelegate
import io.reactivex.processors.PublishProcessor

class SSLSecurityDelegateImpl : SSLSecurityDelegate() {

    private var securityExceptionResponseFlowable: PublishProcessor<SecurityExceptionResponse>? = null

    override fun handleSecurityException(hostname: String, result: SSLPinningManagerResult) {
        if (securityExceptionResponseFlowable != null) {
            // A host is external unless its name contains either fixed substring anywhere. The
            // match is case-sensitive, so "API.EXAMPLEAPP" would count as external.
            val isExternal =
                !hostname.contains("examplevendor") && !hostname.contains("exampleapp")

            securityExceptionResponseFlowable!!.onNext(SecurityExceptionResponse(hostname, result, isExternal))
        }
    }

    fun setFlowable(securityExceptionResponseFlowable: PublishProcessor<SecurityExceptionResponse>) {
        this.securityExceptionResponseFlowable = securityExceptionResponseFlowable
    }
}
