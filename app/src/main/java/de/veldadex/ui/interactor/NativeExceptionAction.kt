package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingKernelProvider

/**
 * This interactor is responsible for simulating an exception thrown by the kernel.
 */
internal object NativeExceptionAction : () -> Unit {
    override fun invoke() {
        // All behaviour comes from the kernel call, and nothing here handles its outcome.
        BankingKernelProvider.bankingAPI.provokeNativeException()
    }
}
