/*
 * Maps service fetch types to FetchRequest2 model objects and builds kernel FetchRequests for
 * single accounts. For the account-specific types, createRequest reads the account ids from the
 * bundle. buildRequest turns an account's readings into kernel FetchType values and sends them for
 * the account's kernel object id.
 */
package app.fetch.dispatch

import android.os.Bundle
import app.data.model.Account2
import app.data.model.Reading
import app.fetch.model.FetchAccountsRequest
import app.fetch.model.FetchAllRequest
import app.fetch.model.FetchBankRequest
import app.fetch.model.FetchNewRequest
import app.fetch.model.FetchRequest2
import app.fetch.model.FetchSyncRequest
import app.util.isOfflineBank
import com.norvonor.veldadex.android.fetch.FetchService
import com.norvonor.veldadex.android.fetch.FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL
import com.norvonor.veldadex.android.fetch.FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_AUTO_REFRESH
import com.norvonor.veldadex.android.fetch.FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_TIMELINE
import com.norvonor.veldadex.android.fetch.FetchService.FetchType.FETCH_SPECIFIC_ACCOUNTS_DATA_FROM_KERNEL
import com.norvonor.veldadex.android.fetch.FetchService.FetchType.FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL
import de.veldadex.kernel.banking.FetchRequest
import de.veldadex.kernel.banking.FetchType

object FetchRequestFactory {
    fun createRequest(requestType: FetchService.FetchType, bundle: Bundle?): FetchRequest2 =
        when (requestType) {
            FETCH_ALL_LOGINS_DATA_FROM_KERNEL -> FetchNewRequest()
            FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_TIMELINE -> FetchSyncRequest()
            FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_AUTO_REFRESH -> FetchAllRequest()
            FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL -> {
                // A null bundle gives a null id; a bundle lacking the key gives the empty default.
                val accountId: String? = bundle?.getString("ACCOUNT_ID", "")
                FetchBankRequest(accountId)
            }
            FETCH_SPECIFIC_ACCOUNTS_DATA_FROM_KERNEL -> {
                // A null bundle or a missing key gives an empty id list.
                val accountIds: List<String> = bundle?.getStringArrayList("ACCOUNT_IDS") ?: emptyList()
                FetchAccountsRequest(accountIds)
            }
        }

    /**
     * Returns null when the account has no linked bank. For an offline bank the readings become an
     * empty list, so the result is also null.
     */
    fun buildRequest(account: Account2, readingsKind: String?): FetchRequest? =
        account.linkedBank?.let { login ->
            val readings = if (login.isOfflineBank) emptyList<Reading>() else account.readings
            val filteredReadings = readings
                .filter { readingsKind == null || readingsKind.isEmpty() || it.kind == readingsKind }
            val fetchTypes = filteredReadings.mapNotNull { it.typeFor() }
            // Without any fetch type or a kernel object id, no request is built.
            if (fetchTypes.isEmpty() || account.kernelObjectID.isNullOrEmpty()) {
                null
            } else {
                FetchRequest(account.kernelObjectID, ArrayList(fetchTypes))
            }
        }
    
    /**
     * Readings of any other kind map to null, and mapNotNull drops them.
     */
    private fun Reading.typeFor() = when(this.kind) {
        "Balance" -> FetchType.BALANCE
        "Transaction" -> FetchType.TRANSACTION
        "Share" -> FetchType.SHARE
        else -> null
    }
}
