/*
 * Function object run against ManagementAPI. It pushes the fetched customer info to a Flowable
 * emitter without completing it, then reports success.
 */
package app.profile

import de.veldadex.kernel.licensing.CustomerInfo
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import io.reactivex.FlowableEmitter

internal class FetchCustomerInfoAction(
    /**
     * Receives result from the [de.veldadex.kernel.licensing.ManagementAPI]
     */
    private val subscriber: FlowableEmitter<CustomerInfo>
) : (ManagementAPI) -> ManagementAPIResult {
    override fun invoke(managementAPI: ManagementAPI): ManagementAPIResult {
        subscriber.onNext(managementAPI.customerInfo())
        // Reached only if customerInfo() returns; the code is always SUCCESS with 0.
        return ManagementAPIResult(ManagementAPIResultCode.SUCCESS, 0)
    }
}
