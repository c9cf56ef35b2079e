/*
 * Pairs an Error with a Context; either one may be null.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.Error

class ErrorResponse(
        val kernelError: Error?,
        val context: Context?
)
