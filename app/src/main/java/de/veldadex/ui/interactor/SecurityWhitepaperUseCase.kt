/*
 * Loads the security whitepaper PDF as bytes from the banking API's groundControl resources and
 * delivers them as a Single.
 */
package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingAPI
import io.reactivex.Single

class SecurityWhitepaperUseCase(private val bankingAPI: BankingAPI) {

    fun securityWhitepaper(): Single<ByteArray> {
        // The load runs at subscription on the subscribing thread, and the bytes are emitted once.
        return Single.create { singleSubscriber ->
            singleSubscriber.onSuccess(bankingAPI.groundControl.dataForResource("security-whitepaper", "pdf"))
        }
    }
}
