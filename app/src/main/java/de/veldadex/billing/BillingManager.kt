/*
 * Connects the app's paywall to the Play Billing client and reports prices and purchase outcomes
 * to the registered view. Lifecycle callbacks build and close the client, and a successful setup
 * triggers the queries for existing purchases and SKU details. A purchase or restore first runs a
 * preflight check through licenseHandler off the main thread. It then passes the purchase JSON to
 * licenseHandler.purchased, refreshes managementAPI, and returns to the main thread to report. The
 * flows share `state` (cancel reason, order id, selected product, existing purchase JSON) and
 * skuDetailsList, and results reach the UI only while `view` and `state` are set.
 */
package de.veldadex.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.injection.factories.ProgressIndicator
import app.licensing.LicenseHolder.licenseHandler
import app.util.doNothing
import app.util.getExistingPurchase
import app.util.inAppSkuList
import app.util.runAsync
import app.util.subsSkuListForUser
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.kernel.licensing.PurchasePreflightCheckResult
import de.veldadex.kernel.licensing.PurchaseResult
import de.veldadex.ui.model.PurchaseCancelReason
import de.veldadex.util.LocalizedStrings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * Acts as its own listener for purchase updates, connection changes, SKU details and
 * acknowledgements, so every asynchronous billing answer arrives back in one of the overrides
 * below.
 */
class BillingManager(
    private val application: Application,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private var managementAPI: ManagementAPI
) : BillingService, PurchasesUpdatedListener, BillingClientStateListener,
    SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Assigned only in create; any billing call before the ON_CREATE event throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * While null, every purchase callback and error message is dropped without notice.
     */
    override var view: BillingService.PurchaseListener? = null
    /**
     * While null, cancel reasons, order ids and the existing purchase JSON are not recorded, and
     * purchase handling that dereferences selectedPaywallProduct with !! throws.
     */
    override var state: BillingService.PaywallState? = null
    /**
     * Replaced wholesale by publishSkuDetails; launchPurchase looks up the selected SKU here to
     * build flow parameters.
     */
    private var skuDetailsList: List<SkuDetails> = emptyList()


    /**
     * Mutable holder for one paywall session, written by the manager as billing answers arrive;
     * Serializable lets it travel through Java serialization.
     */
    data class BillingManagerState(
        override var existingPurchaseOriginalJson: String? = null,
        override var cancelReason: PurchaseCancelReason? = null,
        override var purchasedOrderId: String? = null,
        override var selectedPaywallProduct: PaywallProduct? = null
    ) : BillingService.PaywallState, Serializable

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: BillingManager? = null

        fun getInstance(
            application: Application,
            blockingScreenLoadingIndicatorManager: ProgressIndicator,
            managementAPI: ManagementAPI
        ): BillingManager {
            // Double-checked locking: only the first call constructs, and the arguments of every
            // later call are ignored.
            return instance ?: synchronized(this) {
                instance ?: BillingManager(application, blockingScreenLoadingIndicatorManager, managementAPI).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Builds a fresh client on each ON_CREATE; enabling pending purchases lets the client deliver
     * purchases that are not yet paid.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        billingClient = BillingClient
            .newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // A newly built client is not ready, so the connection starts here and its outcome arrives
        // in onBillingSetupFinished.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    /**
     * Ends the connection only while it is ready, so a client that never finished connecting is
     * left alone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Response code 0 is OK; any other code, including a user cancel, only updates the cancel
     * reason and closes the indicator.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        if (billingResult.responseCode != 0) {
            handleBillingError(billingResult)
        } else {
            handlePurchaseUpdate(billingResult, list)
        }
    }

    /**
     * Only the first purchase in the list is processed, and only once per state, because a
     * recorded purchasedOrderId blocks later updates.
     */
    fun handlePurchaseUpdate(billingResult: BillingResult?, purchases: List<Purchase>?) {
        // An OK result without purchases counts as a failed purchase.
        if (purchases.isNullOrEmpty()) {
            state?.cancelReason = PurchaseCancelReason.PurchaseError
            blockingScreenLoadingIndicatorManager.close()
            view?.onPurchaseFailed(LocalizedStrings.GenericStrings.error())
            return
        }
        // A non-empty debug message is treated as a failure even though the response code was OK.
        if (billingResult?.debugMessage.isNullOrEmpty()) {
            if (state?.purchasedOrderId.isNullOrEmpty()) {
                state?.purchasedOrderId = purchases[0].orderId
                // Requires selectedPaywallProduct to be set; the purchase's original JSON is
                // handed to purchased as bytes.
                licenseHandler.runAsync {
                    purchased(
                        de.veldadex.kernel.licensing.Purchase(
                            state?.selectedPaywallProduct!!.product,
                            purchases[0].originalJson.toByteArray()
                        )
                    )
                }.map {
                    // The management refresh runs in the same asynchronous step, before the result
                    // is moved to the main thread.
                    managementAPI.refresh()
                    it
                }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t ->
                        if (t?.error != null) {
                            blockingScreenLoadingIndicatorManager.close()
                            state?.cancelReason = PurchaseCancelReason.PurchaseError
                            view?.onPurchaseFailed(t.error!!)
                        } else if (!purchases[0].isAcknowledged) {
                            acknowledgePurchase(purchases[0].purchaseToken)
                        }
                    }.doNothing()
            }
        } else {
            state?.cancelReason = PurchaseCancelReason.PurchaseError
            blockingScreenLoadingIndicatorManager.close()
            view?.onPurchaseFailed(billingResult?.debugMessage!!)
        }
    }

    /**
     * Answers arrive separately for the in-app and subscription queries; a code not listed here,
     * such as a timeout, is ignored.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                if (debugMessage.isNotEmpty()) {
                    view?.onPurchaseFailed(debugMessage)
                } else {
                    // Example: BILLING_UNAVAILABLE (3) with an empty debug message reports the
                    // generic error text followed by ": 3".
                    view?.onPurchaseFailed(LocalizedStrings.GenericStrings.error() + ": " + responseCode)
                }
            }
            BillingClient.BillingResponseCode.OK -> {
                // A null list is published as empty so the view still gets a callback and stale
                // details are cleared.
                if (list == null) {
                    publishSkuDetails(mutableListOf())
                } else {
                    publishSkuDetails(list)
                }
            }
        }
    }

    /**
     * Every outcome is routed as a subscription result, so a failure closes the indicator and
     * records PurchaseError before the message is shown.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                handleSubscriptionResult(false, "subs")
                if (debugMessage.isNotEmpty()) {
                    view?.onPurchaseFailed(debugMessage)
                } else {
                    view?.onPurchaseFailed(LocalizedStrings.GenericStrings.error() + ": " + responseCode)
                }
            }
            BillingClient.BillingResponseCode.OK -> handleSubscriptionResult(true, "subs")
        }

    }

    override fun onBillingServiceDisconnected() {
        // Reconnect to the billing service
        billingClient.startConnection(this)
    }

    /**
     * On success the synchronous purchase queries run before the asynchronous SKU details
     * requests; on failure the debug message may be empty.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == 0) {
            queryExistingPurchases()
            querySkuDetails()
        } else {
            view?.onPurchaseFailed(debugMessage)
        }
    }

    /**
     * Records why the flow stopped and closes the indicator, but never notifies the view.
     */
    fun handleBillingError(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            state?.cancelReason = PurchaseCancelReason.PurchaseError
        } else {
            state?.cancelReason = PurchaseCancelReason.PurchaseCancelled
        }
        blockingScreenLoadingIndicatorManager.close()
    }

    /**
     * A product type with an empty SKU list is not queried; in-app results are passed on but
     * handleQueryResult ignores them.
     */
    private fun queryExistingPurchases() {
        if (licenseHandler.inAppSkuList.isNotEmpty()) {
            val inAppPurchasesResult = billingClient.queryPurchases("inapp")
            handleQueryResult(inAppPurchasesResult, "inapp")
        }
        if (licenseHandler.subsSkuListForUser.isNotEmpty()) {
            val subscriptionPurchasesResult = billingClient.queryPurchases("subs")
            handleQueryResult(subscriptionPurchasesResult, "subs")
        }
    }

    /**
     * Both requests report to onSkuDetailsResponse, and each answer replaces skuDetailsList, so
     * with both SKU lists non-empty only the later answer remains available to launchPurchase.
     */
    private fun querySkuDetails() {
        val inAppSkuDetailsParams = SkuDetailsParams
            .newBuilder()
            .setType("inapp")
            .setSkusList(licenseHandler.inAppSkuList)
            .build()
        val subscriptionSkuDetailsParams = SkuDetailsParams
            .newBuilder()
            .setType("subs")
            .setSkusList(licenseHandler.subsSkuListForUser)
            .build()
        if (inAppSkuDetailsParams.skusList.isNotEmpty()) {
            billingClient.querySkuDetailsAsync(inAppSkuDetailsParams, this)
        }
        if (subscriptionSkuDetailsParams.skusList.isNotEmpty()) {
            billingClient.querySkuDetailsAsync(subscriptionSkuDetailsParams, this)
        }
    }

    /**
     * For subscriptions, stores the original JSON of the purchase that getExistingPurchase picks,
     * which connect later uses to restore; if none is found, the earlier value is kept.
     */
    fun handleQueryResult(purchasesResult: Purchase.PurchasesResult, skuType: String) {
        when(skuType) {
            "inapp" -> { } // no-op
            "subs" -> {
                val subscriptionPurchase = purchasesResult.purchasesList?.let {
                    licenseHandler.getExistingPurchase(it)
                }

                if (subscriptionPurchase != null) {
                    state?.existingPurchaseOriginalJson = subscriptionPurchase.originalJson
                }
            }
        }
    }

    fun handleSubscriptionResult(isSuccess: Boolean, purchaseType: String) {
        // Closed before the branch, so the indicator also closes for the in-app type.
        blockingScreenLoadingIndicatorManager.close()
        when(purchaseType) {
            "subs" -> if (isSuccess) {
                view?.onSetupFinished()
            } else {
                state?.cancelReason = PurchaseCancelReason.PurchaseError

            }
            "inapp" -> { } // no-op
        }
    }

    /**
     * Restore flow: preflights the restore product, then registers the stored subscription JSON as
     * a purchase.
     */
    override fun connect(): Disposable {
        val product = licenseHandler.restoreProduct()
        // Without a stored purchase an empty string is used, so purchased receives zero bytes.
        val existingPurchaseOriginalJson = state?.existingPurchaseOriginalJson ?: ""
        blockingScreenLoadingIndicatorManager.showDefault()
        return licenseHandler.runAsync {
            purchasePreflight(product)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { blockingScreenLoadingIndicatorManager.close() }
            .doOnSuccess { result: PurchasePreflightCheckResult? ->
                if (result != null && result.error != null) {
                    // A preflight error is reported here; the branch below then leaves the chain
                    // pending so the final subscriber never runs.
                    state?.cancelReason = PurchaseCancelReason.RestoreError
                    blockingScreenLoadingIndicatorManager.close()
                    view?.onPurchaseFailed(result.error!!)
                }
            }
            .flatMap { purchasePreFlightCheckResult ->
                if (purchasePreFlightCheckResult.error == null) {
                    licenseHandler.runAsync {
                        val result = purchased(
                            de.veldadex.kernel.licensing.Purchase(
                                product,
                                existingPurchaseOriginalJson.toByteArray()
                            )
                        )
                        // Refreshes inside the asynchronous block, so the management data is
                        // updated before the result is reported.
                        managementAPI.refresh()
                        result
                    }
                } else {
                    // A failed preflight has been reported above: the restore ends there.
                    Single.never<PurchaseResult?>()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                blockingScreenLoadingIndicatorManager.close()
                // A null result closes the indicator without telling the view anything.
                if (result?.error != null) {
                    state?.cancelReason = PurchaseCancelReason.RestoreError
                    view?.onPurchaseFailed(result.error!!)
                } else if (result != null) {
                    view?.onSetupFinished()
                }
            }
    }

    /**
     * The answer arrives in onAcknowledgePurchaseResponse, which decides between success and
     * failure.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this)
    }

    /**
     * Synchronous query; the first acknowledged subscription is treated as the one being replaced
     * when a new subscription is bought.
     */
    fun findSubscriptionPurchase(): Purchase? {
        val subscriptionPurchasesResult = billingClient.queryPurchases("subs")
        return subscriptionPurchasesResult.purchasesList?.firstOrNull { purchase ->
            purchase.isAcknowledged
        }
    }

    /**
     * Finds a subscription of this SKU that was bought but not yet acknowledged, so launchPurchase
     * can complete it rather than buy again.
     */
    private fun findPurchaseBySku(sku: String): Purchase? {
        val subscriptionPurchasesResult = billingClient.queryPurchases("subs")
        return subscriptionPurchasesResult.purchasesList?.firstOrNull { purchase ->
            purchase.sku == sku && !purchase.isAcknowledged
        }
    }

    /**
     * Keeps the full details for building flow parameters, while the view only receives SKU and
     * price.
     */
    fun publishSkuDetails(skuList: List<SkuDetails>) {
        this.skuDetailsList = skuList
        view?.apply {
            onSkuDetailsLoaded(skuList.map { skuDetails ->
                SkuDetails2(
                    skuDetails.sku,
                    skuDetails.price
                )
            })
        }
    }

    /**
     * Error paths update the cancel reason and close the indicator; a launched flow reports its
     * outcome through onPurchasesUpdated, and the returned result is not used by launchPurchase.
     */
    private fun launchBillingFlow(activity: Activity, flowParams: BillingFlowParams?): BillingResult {
        if (!billingClient.isReady) {
            val genericError = BillingResult
                .newBuilder()
                .setDebugMessage("Google Billing error")
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .build()
            handleBillingError(genericError)
            return genericError
        }
        if (flowParams == null) {
            val missingOriginal = BillingResult
                .newBuilder()
                .setDebugMessage("No SKU, original JSON missing.")
                .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                .build()
            handleBillingError(missingOriginal)
            return missingOriginal
        }
        return billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Purchase flow: preflights the selected product, then either acknowledges a pending purchase
     * of it or launches a new billing flow.
     */
    override fun launchPurchase(activity: Activity): Disposable {
        blockingScreenLoadingIndicatorManager.showDefault()

        return licenseHandler.runAsync {
            // Without a selected product the block yields null, which leads to the failure branch
            // below with no message for the view.
            state?.selectedPaywallProduct?.let { purchasePreflight(it.product) }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                blockingScreenLoadingIndicatorManager.close()
                view?.onPurchaseFailed(LocalizedStrings.GenericStrings.error())
            }
            .subscribe { result: PurchasePreflightCheckResult? ->
                if (result != null && result.error == null) {
                    val sku = state?.selectedPaywallProduct!!.product.identifier
                    val existingPurchase = findPurchaseBySku(sku)

                    val subscriptionPurchase = findSubscriptionPurchase()
                    val oldSkuDetailsOpt = this.skuDetailsList.firstOrNull { it.sku == sku }
                    if (existingPurchase == null) {
                        // Without SKU details no flow parameters are built and the flow reports the missing SKU
                        val flowParams = oldSkuDetailsOpt?.originalJson?.let {
                            // SKU details are rebuilt from their stored JSON.
                            BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(it))
                        }
                        if (subscriptionPurchase != null && flowParams != null) {
                            // Passing the old SKU and token makes the new purchase replace the
                            // current subscription instead of adding a second one.
                            flowParams.setOldSku(subscriptionPurchase.sku, subscriptionPurchase.purchaseToken)
                        }
                        launchBillingFlow(activity, flowParams?.build())
                    } else {
                        // Acknowledge the existing, not yet acknowledged purchase of this product instead of buying it again
                        acknowledgePurchase(existingPurchase.purchaseToken)
                    }
                } else {
                    // A preflight error is shown; a null result only records the failure and
                    // closes the indicator.
                    state?.cancelReason = PurchaseCancelReason.PurchaseError
                    blockingScreenLoadingIndicatorManager.close()
                    result?.error?.let { view?.onPurchaseFailed(it) }
                }
            }
    }

}
