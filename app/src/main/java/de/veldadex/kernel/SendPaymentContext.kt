/*
 * Adds no members to Context, so only its type tells it apart from other contexts.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Context

class SendPaymentContext : Context()
