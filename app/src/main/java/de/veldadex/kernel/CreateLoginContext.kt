/*
 * Marks a kernel Context as login creation work; it adds no state.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Context

class CreateLoginContext : Context()
