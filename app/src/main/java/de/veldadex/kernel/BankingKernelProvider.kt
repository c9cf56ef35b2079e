/*
 * Holds one BankingAPI for the process, injected through the application component the first time
 * bankingAPI is read.
 */
package de.veldadex.kernel

import com.norvonor.veldadex.android.Application

object BankingKernelProvider {

    internal lateinit var _bankingAPI: BankingAPI

    fun isInitialized() = ::_bankingAPI.isInitialized && _bankingAPI.isBankingKernelInitialized()

    val bankingAPI: BankingAPI
        get() {
            if (!::_bankingAPI.isInitialized) {
                Application.component.inject(this)
            }

            return _bankingAPI
        }
}
