package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingKernelProvider

/**
 * This interactor is responsible for simulating an app crash after a call into the kernel.
 */
internal object ApplicationExceptionAction : () -> Unit {
    override fun invoke() {
        // All behaviour comes from the kernel call, and nothing here handles its outcome.
        BankingKernelProvider.bankingAPI.provokeApplicationException()
    }
}
