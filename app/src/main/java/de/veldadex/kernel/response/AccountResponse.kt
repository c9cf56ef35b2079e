/*
 * Holds an Account together with a Context that may be null.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Account
import de.veldadex.kernel.banking.Context

class AccountResponse(
        val kernelAccount: Account,
        val context: Context?
)
