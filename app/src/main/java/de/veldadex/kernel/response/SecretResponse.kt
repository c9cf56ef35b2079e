/*
 * Ties a Secret to a login object ID, plus an optional Context.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.Secret

class SecretResponse(
        val loginKernelObjectID: String,
        val secret: Secret,
        val context: Context?
)
