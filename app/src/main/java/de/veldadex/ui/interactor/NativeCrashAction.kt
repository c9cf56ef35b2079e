package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingKernelProvider

/**
 * This interactor is responsible for simulating a crash in the kernel.
 */
internal object NativeCrashAction : () -> Unit {
    override fun invoke() {
        // All behaviour comes from the kernel call, and nothing here handles its outcome.
        BankingKernelProvider.bankingAPI.provokeNativeCrash()
    }
}
