package de.veldadex.kernel.response

import de.veldadex.kernel.sslpinning.SSLPinningManagerResult

/**
 * @property result [SSLPinningManagerResult] of the SSL pinning check.
 * @property hostname Hostname the result belongs to
 * @property sensitive Flag that marks the response as sensitive
 */
class SecurityExceptionResponse(val hostname: String, val result: SSLPinningManagerResult,
                                val sensitive: Boolean)
