package de.veldadex.billing

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.ui.model.PurchaseCancelReason
import io.reactivex.disposables.Disposable

/**
 * The store purchases behind the paywall: the screen that hears of them, the paywall state they read and write,
 * and the restore and purchase flows.
 */
interface BillingService : LifecycleObserver {
    var view: PurchaseListener?

    var state: PaywallState?

    /** Restores the purchase the store already holds. */
    fun connect(): Disposable

    /** Buys the product selected in the state. */
    fun launchPurchase(activity: Activity): Disposable

    /**
     * Only onPurchaseFailed must be implemented; setup and SKU-loaded callbacks default to doing nothing.
     */
    interface PurchaseListener {
        fun onPurchaseFailed(message: String)

        fun onSetupFinished() {
        }

        fun onSkuDetailsLoaded(listSkuDetails: List<SkuDetails2>) {
        }
    }

    /** What one purchase or restore has found so far. */
    interface PaywallState {
        var existingPurchaseOriginalJson: String?
        var cancelReason: PurchaseCancelReason?
        var purchasedOrderId: String?
        var selectedPaywallProduct: PaywallProduct?
    }
}
