package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingKernelProvider

/**
 * This interactor is responsible for simulating an assertion failure in the kernel.
 */
internal object NativeAssertionFailureAction : () -> Unit {
    override fun invoke() {
        // All behaviour comes from the kernel call, and nothing here handles its outcome.
        BankingKernelProvider.bankingAPI.provokeNativeAssertionFailure()
    }
}
