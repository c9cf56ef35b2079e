/*
 * Immutable record of a user-interaction request with its login and account ids; bank id, response
 * and context may be null, and equality covers all six.
 */
package app.injection.factories

import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.UserInteractionRequest
import de.veldadex.kernel.banking.UserInteractionResponse

public data class KernelInteraction(
        public val loginKernelId: String,
        public val accountKernelId: String,
        public val bankId: String?,
        public val request: UserInteractionRequest,
        public val response: UserInteractionResponse?,
        public val context: Context?
)
