/*
 * Kernel Context for account data fetches, carrying an unread flag that defaults to true.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Context

class FetchAccountDataContext(
    val unread: Boolean = true) : Context()
