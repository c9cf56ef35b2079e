/*
 * Holds a Login together with a Context that may be null.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.Login

class LoginResponse(
        val kernelLogin: Login,
        val context: Context?
)
